/*
 * Signs up a new user by phone number. The user first requests an SMS code and then submits
 * mobile, code and password; on success the screen logs in with the same credentials. checkMobile
 * stores the number in a field that the code request, registration and follow-up login all share.
 * The activity registers on the default EventBus, closes when a LoginEvent arrives and unregisters
 * in onDestroy.
 */
package com.bralavex.eWorld.control.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.event.LoginEvent;
import com.bralavex.eWorld.utils.BusiUtil;
import com.bralavex.eWorld.utils.LoginHelper;
import com.bralavex.eWorld.utils.MD5;
import com.bralavex.eWorld.utils.TimeCount;
import com.bralavex.eWorld.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 注册界面Activity
 */
public class RegisterActivity extends RdpBaseActivity {

    @ViewInject(R.id.et_mobile)
    EditText et_mobile;

    @ViewInject(R.id.et_password)
    EditText et_password;

    @ViewInject(R.id.et_verify_code)
    EditText et_verify_code;

    @ViewInject(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    @ViewInject(R.id.btn_get_code)
    TextView btn_get_code;

    @ViewInject(R.id.txtRegister)
    TextView txtRegister;

    private String mobile = "";
    private String password = "";
    private String code = "";

    private UserBean user = new UserBean();
    /**
     * Created on the first successful code request and then reused, so later sends restart the
     * same countdown on btn_get_code.
     */
    private TimeCount timeCount = null;

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle("注册");
        addMasterView(R.layout.register);

        RdpAnnotationUtil.inject(this);
        EventBus.getDefault().register(this);

        txtRegister
                .setText(Html
                        .fromHtml("注册即同意<font color=\"#268eb9\">《易联易通用户协议》</font>"));
    }

    /**
     * getSmsCode also uses it on its own, so a code can be requested before the other fields are
     * filled.
     */
    private boolean checkMobile() {
        mobile = et_mobile.getText().toString().trim();
        if (Utils.isEmpty(mobile)) {
            showToastMsg("请输入手机号码");
        }
        else if (!Utils.isMobile(mobile)) {
            showToastMsg("请输入正确格式的手机号码");
        }
        else {
            return true;
        }
        return false;
    }

    /**
     * 注册检查
     * 
     * @return
     */
    private boolean check() {
        // Checks run in order and stop at the first failure: phone, code, password, password
        // format, confirmation and match.
        if (checkMobile()) {
            // Sets password and code, which doRegister and doLogin read later.
            password = et_password.getText().toString().trim();
            code = et_verify_code.getText().toString().trim();
            String confirmPwd = et_confirm_pwd.getText().toString().trim();

            if (Utils.isEmpty(code)) {
                showToastMsg("请输入验证码");
            }
            else if (Utils.isEmpty(password)) {
                showToastMsg("请输入密码");
            }
            else if (!Utils.isPassword(password)) {
                showToastMsg("请输入8-20位字符/数字的密码");
            }
            else if (Utils.isEmpty(confirmPwd)) {
                showToastMsg("请确认密码");
            }
            else if (!password.equals(confirmPwd)) {
                showToastMsg("两次输入的密码不一致");
            }
            else {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取验证码
     * 
     * @param view
     */
    @OnClick(R.id.btn_get_code)
    private void getSmsCode(View view) {
        if (checkMobile()) {

            showLoadingDialog("");
            BusiUtil.getSmsCode(this, this, mobile, 1);
        }
    }

    /**
     * 注册协议
     * 
     * @param view
     */
    @OnClick(R.id.layout_agreement)
    private void gotoRegisterContext(View view) {
        Bundle bundle = new Bundle();
        String url = "http://203.0.113.1/api/register/agreement";
        bundle.putString("url", url);
        showActivity(this, WebViewActivity.class, bundle);
    }

    /**
     * Registration below uses its own success listener and does not reach this override. Here a
     * success is treated as an SMS having been sent, so the code field is enabled and the
     * countdown starts.
     */
    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result,
            Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        showToastMsg("短信已发送");
        et_verify_code.setEnabled(true);
        if (timeCount == null) {
            timeCount = new TimeCount(btn_get_code);
        }

        timeCount.start();
    }

    /**
     * 注册
     * 
     * @param view
     */
    @OnClick(R.id.btn_register)
    private void doRegister(View view) {

        if (check()) {
            showLoadingDialog("");

            Type typeResult = new TypeToken<String>() {
            }.getType();

            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            // The registration reply gets its own listener so that it does not trigger the SMS
            // toast and countdown of the activity-level handler.
            netCommand
                    .registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {

                        @Override
                        public void onCommandSuccessed(Object reqKey,
                                RdpResponseResult result, Object data) {
                            dismissLoadingDialog();
                            showToastMsg("注册成功，正在自动登录中");

                            // Logs in right after signing up, and the screen then waits for a
                            // LoginEvent in onEventMainThread.
                            doLogin();
                        }
                    });
            netCommand.registerOnCommandFailedListener(this);
            netCommand.setServerApiUrl(UrlConstant.API_SIGN);
            netCommand.clearConditions();
            netCommand.setCondition("mobile", mobile);
            // Only the MD5 hash of the password is sent for registration, while doLogin passes the
            // typed password to LoginHelper.
            netCommand.setCondition("password", MD5.MD5Encode(password));
            netCommand.setCondition("captcha", code);
            netCommand.execute();

        }
    }

    void doLogin() {
        // Reuses the mobile and password stored by check, so it must run after a successful check.
        LoginHelper.getInstance().executeLoginRequest(this, mobile, password,
                0);
    }

    public void onEventMainThread(LoginEvent event) {
        // Closes the screen on any LoginEvent, whether or not the login succeeded; other
        // registered subscribers such as LoginActivity receive the same event as well.
        dismissLoadingDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initActivity; without it, the bus would keep holding the
        // destroyed activity and delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
