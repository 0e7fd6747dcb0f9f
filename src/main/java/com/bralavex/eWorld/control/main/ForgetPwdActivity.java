/*
 * Resets a password in two steps: the user requests an SMS code for a mobile number, then submits
 * the code together with the new password. Views and click handlers are bound by
 * RdpAnnotationUtil.inject through the ViewInject and OnClick annotations. Validation runs through
 * checkMobile and then check, which fill the mobile, password and code fields read by the request.
 * The SMS reply arrives in this activity's onCommandSuccessed, which starts a countdown on the
 * code button. The reset request has its own success listener, but sends failures to the activity.
 */
package com.bralavex.eWorld.control.main;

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
import com.bralavex.eWorld.utils.BusiUtil;
import com.bralavex.eWorld.utils.MD5;
import com.bralavex.eWorld.utils.TimeCount;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends RdpBaseActivity {

    /**
     * Package-private fields filled by annotation injection once the layout is added.
     */
    @ViewInject(R.id.et_mobile)
    EditText et_mobile;
    @ViewInject(R.id.et_verify_code)
    EditText et_verify_code;
    @ViewInject(R.id.btn_get_code)
    TextView btn_get_code;

    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    /**
     * Filled only during validation, so doCommit and getSmsCode read values taken just before
     * sending.
     */
    private String mobile = "";
    private String password = "";
    private String code = "";

    private UserBean user = new UserBean();

    /**
     * Created on the first successful SMS request and restarted on later ones.
     */
    private TimeCount timeCount = null;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("忘记密码");
        addMasterView(R.layout.forget_pwd_activity);
        // Must run after addMasterView, so the annotated views exist when they are bound.
        RdpAnnotationUtil.inject(this);
    }

    /**
     * 检查手机号
     */
    private boolean checkMobile() {
        // The text is trimmed, so input made only of spaces counts as empty.
        mobile = et_mobile.getText().toString().trim();
        if (Utils.isEmpty(mobile)) {
            showToastMsg("请输入手机号码");
            return false;
        } else if (!Utils.isMobile(mobile)) {
            showToastMsg("请输入正确格式的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 检测设置新密码输入信息是否正确
     */
    private boolean check() {
        // Checks in order: mobile, code, password, password format, confirmation, match. The first
        // failure shows its message and returns false.
        boolean isRight = false;
        if (checkMobile()) {
            password = et_password.getText().toString().trim();
            code = et_verify_code.getText().toString().trim();
            String confirmPwd = et_confirm_pwd.getText().toString().trim();
            if (Utils.isEmpty(code)) {
                showToastMsg("请输入验证码");
                return isRight;
            } else if (Utils.isEmpty(password)) {
                showToastMsg("请输入密码");
                return isRight;
            } else if (!Utils.isPassword(password)) {
                showToastMsg("请输入8-20位字符/数字的密码");
                return isRight;
            } else if (Utils.isEmpty(confirmPwd)) {
                showToastMsg("请确认密码");
                return isRight;
            } else if (!password.equals(confirmPwd)) {
                showToastMsg("两次输入的密码不一致");
                return isRight;
            } else {
                isRight = true;
            }
        }
        return isRight;
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_get_code)
    private void getSmsCode(View view) {
        if (checkMobile()){
            showLoadingDialog("");
            // The activity is passed for two arguments, and the reply arrives in its
            // onCommandSuccessed.
            BusiUtil.getSmsCode(this, this, mobile, 1);
        }
    }

    /**
     * Only the SMS request reaches this handler, because the reset command registers its own
     * success listener.
     */
    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        showToastMsg("短信已发送");
        // Turns on the code field once a code has been sent.
        et_verify_code.setEnabled(true);
        if (timeCount == null) {
            timeCount = new TimeCount(btn_get_code);
        }
        timeCount.start();
    }


    /**
     * 提交重置的密码
     */
    @OnClick(R.id.btn_commit)
    private void doCommit(View view) {

        if (check()) {
            showLoadingDialog("");
            Type typeResult = new TypeToken<String>() {
            }.getType();
            RdpNetCommand netCommand = new RdpNetCommand(ForgetPwdActivity.this, typeResult);
            // The anonymous listener replaces the activity's handler, so a successful reset
            // neither shows the SMS toast nor starts the countdown.
            netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
                @Override
                public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                    // Closes the dialog opened above, then leaves the screen.
                    dismissLoadingDialog();
                    showToastMsg("新密码设置成功");
                    finish();
                }
            });
            // Failures go to the activity's shared failure handler.
            netCommand.registerOnCommandFailedListener(ForgetPwdActivity.this);
            netCommand.setServerApiUrl(UrlConstant.API_FORGET);
            netCommand.clearConditions();
            netCommand.setCondition("mobile", mobile);
            // Sends the password as its MD5 hash. The mobile number and the code are sent as
            // typed.
            netCommand.setCondition("password", MD5.MD5Encode(password));
            netCommand.setCondition("captcha", code);
            netCommand.execute();
        }
    }


}
