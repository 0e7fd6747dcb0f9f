/*
 * Shows the settings screen: user name, avatar, merchant and member level names and the app
 * version, plus entries that open other screens. Each onResume either asks BusiUtil.getUserData
 * for the user, with this activity as the listener, or draws the logged-out state directly. The
 * success callback stores the UserBean and redraws. Logout goes through a confirm dialog, then the
 * chat logout, then a LogoutEvent on EventBus, which this activity also receives to clear the
 * stored session and redraw. EventBus registration in initActivity is paired with unregister in
 * onDestroy.
 */
package com.bralavex.eWorld.control.settings;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.app.EWorldApplication;
import com.bralavex.eWorld.chat.DemoHelper;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.pay.MerchantLevelAboutActivity;
import com.bralavex.eWorld.control.video.VideoCollectActivity;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.event.LogoutEvent;
import com.bralavex.eWorld.utils.AppUtil;
import com.bralavex.eWorld.utils.BusiUtil;
import com.bralavex.eWorld.utils.PreferHelper;
import com.bralavex.eWorld.utils.RdpVersionManager;

import de.greenrobot.event.EventBus;

public class SettingActivity extends RdpBaseActivity {

    @ViewInject(R.id.iv_pic)
    RoundedImageView iv_pic;

    @ViewInject(R.id.btn_logout)
    Button btn_logout;

    @ViewInject(R.id.tv_username)
    TextView tv_username;

    @ViewInject(R.id.tv_bankcard_number)
    TextView tv_bankcard_number;

    @ViewInject(R.id.tv_id_card_number)
    TextView tv_id_card_number;

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    /**
     * Null means logged out or not yet loaded, and refreshUI branches on it; onCommandSuccessed
     * sets it and onEventMainThread clears it.
     */
    private UserBean mUserInfo;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("设置");
        mTitleBar.setVisibility(View.GONE);
        // The layout is added before injection so the @ViewInject fields and @OnClick ids can be
        // found in it.
        addMasterView(R.layout.setting_activity);
        RdpAnnotationUtil.inject(this);
        // Lets LogoutEvent reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User data is fetched again on every resume, so changes made in screens opened from here
        // show on return; when isLogin(false) is false only the logged-out state is drawn.
        if (isLogin(false))
            BusiUtil.getUserData(this, this);
        else
            refreshUI();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        //获取用户信息
        mUserInfo = (UserBean) data;
        refreshUI();
    }

    private void refreshUI() {
        if (mUserInfo != null) {
            btn_logout.setVisibility(View.VISIBLE);
            // Falls back to the mobile number when the nickname is empty.
            if (mUserInfo.nickname.isEmpty())
                tv_username.setText(mUserInfo.mobile);
            else
                tv_username.setText(mUserInfo.nickname);
            ((TextView) findViewById(R.id.tvMerchantLevel)).setText(mUserInfo.user_level.level_name); //商户等级
            ((TextView) findViewById(R.id.tvMemberLevel)).setText(mUserInfo.getMemberLevelName());
            // The default profile avatar drawable is passed as the image to use for the avatar
            // view.
            RdpImageLoader.displayImage(mUserInfo.head, iv_pic, R.drawable.ic_def_profile_avatar);
        } else {
            btn_logout.setVisibility(View.GONE);
            tv_username.setText("未登录");
        }
        // The version is set in both branches.
        tv_version.setText(AppUtil.getAppVersionName());
    }

    @OnClick(R.id.userIcon)
    private void userIconOnClick(View view) {
        // Navigation happens only when isLogin() returns true; the same gate is used for
        // collections and orders below.
        if (isLogin())
            showActivity(this, MemberInfoActivity.class);
    }

    @OnClick(R.id.tv_collect)
    private void showVideoCollectActivity(View view) {
        if (isLogin())
            showActivity(this, VideoCollectActivity.class);
    }

    @OnClick(R.id.tv_allOrder)
    private void toMyOrderActivity(View view) {
        if (isLogin())
            showActivity(this, MyOrderActivity.class);
    }

    /**
     * One handler serves four ids and dispatches on the clicked view's id; unlike the entries
     * above, none of these is gated by isLogin().
     */
    @OnClick({R.id.tvSecurity,R.id.lltMerchantLevel,R.id.lltMemberLevel,R.id.tvFeedback})
    private void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.tvSecurity: //安全管理
                showActivity(this, SettingSecurityActivity.class);
                break;
            case R.id.lltMerchantLevel: //商户等级
                showActivity(this, MerchantLevelAboutActivity.class);
                break;
            case R.id.lltMemberLevel: //会员等级
                showActivity(this, MemberLevelAboutActivity.class);
                break;
            case R.id.tvFeedback: //意见反馈
                showActivity(this, FeedbackActivity.class);
                break;
        }
    }

    @OnClick(R.id.tv_aboutus)
    private void showAboutUsActivity(View view) {
        showActivity(this, AboutUsActivity.class);
    }

    @OnClick(R.id.tv_check_version)
    private void checkVersion(View view){
        // Builds a version manager pointed at the latest-version API and starts a check.
        RdpVersionManager versionManager = new RdpVersionManager(this, UrlConstant.API_GET_LATEST_VERSION);
        versionManager.checkVersion(false);
    }

    /**
     * Nothing is cleared until the user confirms; the negative button only dismisses.
     */
    @OnClick(R.id.deleteBtn)
    private void logout(View view) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("确定退出登录吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Logs out of the chat system first; the local session is cleared only when the
                // LogoutEvent arrives, so a failed chat logout leaves the user logged in and just
                // shows a toast.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {//退出聊天系统
                        LogoutEvent logoutEvent = new LogoutEvent(true, "登出成功");
                        // Every subscriber registered on the default bus gets this, this activity
                        // included.
                        EventBus.getDefault().post(logoutEvent);
                    }

                    @Override
                    public void onError(int i, String s) {
                        showToastMsg("退出失败");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.lltHeader)
    private void lltHeaderOnClick(View view) {
        BusiUtil.showMilitaryForbidAreaActivity(this, 6);
    }

    /**
     * By EventBus naming, onEventMainThread is delivered on the main thread, so the UI can be
     * redrawn here. It drops the in-memory user, the stored password and the login flag, then
     * redraws the logged-out state.
     */
    public void onEventMainThread(LogoutEvent event) {
        //退出登录
        EWorldApplication.getInstance().mCurrUser = null;
        PreferHelper.getInstance().setString("key_login_pwd", null);
        PreferHelper.getInstance().setBoolean("had_login", false);
        mUserInfo = null;
        refreshUI();
        showToastMsg("已退出登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initActivity so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
