/*
 * Logs a user in by first posting the account and an MD5.MD5Encode form of the password to the
 * login API through an RdpNetCommand. If that succeeds, it stores the returned UserBean as the
 * current user and logs into the EMClient chat service with the same credentials. Each outcome is
 * reported twice: as a LoginEvent posted on the default EventBus, and through the
 * OnLoginSuccessListener if one is set. The singleton keeps the account, password and listener
 * between the request and its callbacks, so setOnLoginSuccess must be called before a request
 * finishes for that request to reach the listener.
 */
package com.bralavex.eWorld.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.chat.db.DemoDBManager;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.event.LoginEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class LoginHelper {

	RdpNetCommand netCommand;
	private String mAccount;
	private String mPassword;
	private static LoginHelper loginHelper;
	private int type = 0;  // 为 0 时显示加载对话框



	private LoginHelper() {
	}

	/**
	 * Synchronized lazy creation gives every caller the same instance, so mAccount, mPassword and
	 * the listener always hold the values from the most recent call.
	 */
	public synchronized static LoginHelper getInstance() {
		if(loginHelper == null) {
			loginHelper = new LoginHelper();
		}
		return loginHelper;
	}

	/**
	 * 请求登录接口
	 *
	 * @param activity
	 *            Activity
	 * @param account
	 *            String
	 * @param password
	 *            String
	 */
	public void executeLoginRequest(final RdpBaseActivity activity, final
			String account, final String password, int type) {
		// Only type 0 shows the dialog; any other value skips it.
		if(type == 0) {
			activity.showLoadingDialog("");
		}
		this.type = type;
		this.mAccount = account;
		this.mPassword = password;
		// The anonymous TypeToken subclass captures UserBean, so the command parses the response
		// into the object that onCommandSuccessed casts from data.
		Type typeOfResult = new TypeToken<UserBean>() {
		}.getType();

		netCommand = new RdpNetCommand(activity, typeOfResult);
		netCommand
				.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

					// 请求成功
					@Override
					public void onCommandSuccessed(Object reqKey,
												   RdpResponseResult result, Object data) {

						final UserBean mUser = (UserBean) data;

						EWorldApplication.getInstance().setCurrUser(mUser);

						PreferHelper.getInstance().setBoolean("had_login", true);

						// The chat login starts only after the API login succeeds, and it reads
						// the fields at callback time rather than the method's arguments.
						loginToHuanXin(mAccount, mPassword, onLoginSuccessListener,
								mUser);
					}
				});

		netCommand
				.registerOnCommandFailedListener(new RdpCommand.OnCommandFailedListener() {

					@Override
					public void onCommandFailed(Object reqKey,
												RdpResponseResult result) {
						// On failure the server's message is posted as an unsuccessful LoginEvent
						// before the listener's not-logged-in callback runs.
						EventBus.getDefault().post(new LoginEvent(false, result.getMsg()));
						if(onLoginSuccessListener != null)
							onLoginSuccessListener.getUnLoginUserInfoUpdateUi();
					}
				});

		netCommand.setServerApiUrl(UrlConstant.API_LOGIN);

		// Conditions are cleared before new ones are added, so parameters from an earlier request
		// on this command are not sent again.
		netCommand.clearConditions();

		netCommand.setCondition("username", account);
		// Only the encoded password goes to the API, while mPassword keeps the raw value because
		// loginToHuanXin encodes it again itself.
		netCommand.setCondition("password",
				MD5.MD5Encode(password));
		netCommand.execute();

	}

	/**
	 * Both saved values must be non-empty; a saved phone with an empty password gives false.
	 */
	public boolean isAutoLogin() {
		String phone = PreferHelper.getInstance()
				.getString("key_login_phone");
		String pwd = PreferHelper.getInstance()
				.getString("key_login_pwd");
		return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd);
	}

	OnLoginSuccessListener onLoginSuccessListener;
	public interface OnLoginSuccessListener {
		void getLoginUserInfoUpdateUi();
		void getUnLoginUserInfoUpdateUi();
	}
	public void setOnLoginSuccess(OnLoginSuccessListener onLoginSuccessListener) {
		this.onLoginSuccessListener = onLoginSuccessListener;
	}



	/**
	 * 登陆环信
	 */
	public static void loginToHuanXin(final String mAccount, final String mPassword, final OnLoginSuccessListener onLoginSuccessListener, final UserBean mUser) {
		// The chat database is closed before the current user name is switched to the new account.
		DemoDBManager.getInstance().closeDB();
		DemoHelper.getInstance().setCurrentUserName(mAccount);  // 设置用户名

		EMClient.getInstance().login(mAccount, MD5.MD5Encode(mPassword),
				new EMCallBack() {//回调
					@Override
					public void onSuccess() {
						// Groups and conversations are loaded before any success notification goes
						// out.
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();

						DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
						AppSPUtils.setValueToPreferences("name", mUser.nickname);
						AppSPUtils.setValueToPreferences("logoUrl", mUser.head);
						DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(mUser.head);
						DemoHelper.getInstance().setCurrentUserName(mAccount);
						// Credentials are saved only after both logins succeed.
						PreferHelper.getInstance().saveLoginInfo(mAccount,
								mPassword);
						LoginEvent loginEvent = new LoginEvent(true, "登录成功");  // 登录成功

						// 将 LoginEvent 发送给订阅者
						EventBus.getDefault().post(loginEvent);
						if(onLoginSuccessListener != null) {
							onLoginSuccessListener.getLoginUserInfoUpdateUi();
						}

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// Error code 200 is handled as a success by RefreshData, which repeats the
						// profile, preference and event steps but skips loading groups and
						// conversations.
						if(code == 200) {
							RefreshData(mAccount, mPassword, onLoginSuccessListener, mUser);  // 刷新数据
						} else {
							// For example, code 204 with message "x" gives "204" followed by the
							// localized Login_failed text and then "x".
							final String msg = code + EWorldApplication.getInstance().getApplicationContext().getString(R.string.Login_failed) + message;
							LoginEvent loginEvent = new LoginEvent(false, msg);  // 登录失败
							// 将 LoginEvent 发送给订阅者
							EventBus.getDefault().post(loginEvent);

							if(onLoginSuccessListener != null) {
								onLoginSuccessListener.getUnLoginUserInfoUpdateUi();
							}
						}
					}
				});

	}

	/**
	 * 刷新登录数据
	 *
	 * @param mAccount
	 * @param mPassword
	 * @param onLoginSuccessListener
	 * @param mUser
	 */
	public static void RefreshData(String mAccount, String mPassword, OnLoginSuccessListener onLoginSuccessListener, UserBean mUser) {

		// This method also updates the profile nickname, which onSuccess does not do, and it
		// notifies subscribers in the same order as onSuccess.
		DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
		AppSPUtils.setValueToPreferences("name", mUser.nickname);
		AppSPUtils.setValueToPreferences("logoUrl", mUser.head);
		DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(mUser.nickname);
		DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(mUser.head);
		DemoHelper.getInstance().setCurrentUserName(mAccount);
		PreferHelper.getInstance().saveLoginInfo(mAccount,
				mPassword);
		LoginEvent loginEvent = new LoginEvent(true, "登录成功");  // 登录成功
		// 将 LoginEvent 发送给订阅者
		EventBus.getDefault().post(loginEvent);
		if(onLoginSuccessListener != null) {
			onLoginSuccessListener.getLoginUserInfoUpdateUi();
		}
	}

}
