/*
 * Collects a phone number and password, validates them and starts a login request, then reacts to
 * the outcome that arrives as a LoginEvent on the default EventBus. initActivity builds the
 * screen, reads an optional target activity class from the intent and registers for events, and
 * onDestroy unregisters. On success the screen opens that target if one was passed and otherwise
 * just closes; on failure it shows the event's message if there is one.
 */
package com.bralavex.eWorld.control.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.event.LoginEvent;
import com.bralavex.eWorld.utils.LoginHelper;
import com.bralavex.eWorld.utils.PreferHelper;
import com.bralavex.eWorld.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 登录界面Activity
 */
public class LoginActivity extends RdpBaseActivity {

    @ViewInject(R.id.et_login_id)
    EditText et_login_id;
    @ViewInject(R.id.et_login_pwd)
    EditText et_login_pwd;

    private String loginId = "";
    private String password = "";

    private UserBean user = new UserBean();

    public static final String IPN_GOTO_ACTIVITY = "IPN_GOTO_ACTIVITY";
    /**
     * Activity opened after a successful login; it stays null when the intent has no
     * IPN_GOTO_ACTIVITY extra, and then a successful login simply finishes this screen.
     */
    private Class<?> mGotoActivityClass = null;

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle("登录");
        addMasterView(R.layout.login);
        addRightFuncTextView("注册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showActivity(LoginActivity.this, RegisterActivity.class);
            }
        }, 2);
        // Comes after addMasterView so the injected fields and click handlers can bind to views in
        // the login layout.
        RdpAnnotationUtil.inject(this);

        if (getIntent().hasExtra(IPN_GOTO_ACTIVITY)) {
            mGotoActivityClass = (Class<?>) getIntent().getSerializableExtra(
                    IPN_GOTO_ACTIVITY);
        }
        EventBus.getDefault().register(this);
        // Pre-fills the phone field with the number stored under key_login_phone.
        et_login_id.setText(PreferHelper.getInstance().getString("key_login_phone"));
    }

    /**
     * 登录检查
     *
     * @return
     */
    private boolean check() {

        // Fills the loginId and password fields as a side effect, and doLogin relies on them being
        // set before it sends the request.
        loginId = et_login_id.getText().toString().trim();
        password = et_login_pwd.getText().toString().trim();

        // Checks stop at the first failure, so only one toast shows; for example, an empty phone
        // number skips the format and password checks.
        if (Utils.isEmpty(loginId)) {
            showToastMsg("请输入手机号码");
        } else if (!Utils.isMobile(loginId)) {
            showToastMsg("请输入正确格式的手机号码");
        } else if (Utils.isEmpty(password)) {
            showToastMsg("请输入密码");
        } else {
            return true;
        }

        return false;
    }

    /**
     * 登录
     *
     * @param view
     */
    @OnClick(R.id.btn_login)
    private void doLogin(View view) {

        if (check()) {
            LoginHelper.getInstance().executeLoginRequest(this, loginId,
                    password, 0);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        dismissLoadingDialog();
        if (event.isSuccess) {
            if (mGotoActivityClass != null) {
                startActivity(mGotoActivityClass, true);
            } else {
                finish();
            }
        } else {
            if (!TextUtils.isEmpty(event.msg)) {
                showToastMsg(event.msg);
            }
        }
    }

    /**
     * 忘记密码
     *
     * @param view
     */
    @OnClick(R.id.txt_forget_pwd)
    private void forgetPwd(View view) {
        showActivity(this, ForgetPwdActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
