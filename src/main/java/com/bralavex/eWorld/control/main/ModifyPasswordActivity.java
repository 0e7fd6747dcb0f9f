/*
 * Lets a signed-in user change their password. check validates the three fields, and then
 * doModifyPassword sends the old and new passwords, both MD5-hashed, with the current user's
 * token. The activity is its own success and failure listener, so a successful reply lands in the
 * overridden onCommandSuccessed, which confirms the change and closes the screen.
 */
package com.bralavex.eWorld.control.main;

import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.MD5;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordActivity extends RdpBaseActivity {

    @ViewInject(R.id.edt_old_password)
    EditText edt_old_password;

    @ViewInject(R.id.et_password)
    EditText et_password;

    @ViewInject(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    private String mobile = "";
    private String password = "";
    private String old_password = "";

    private UserBean user = new UserBean();

    @Override
    protected void initActivity() {
        super.initActivity();

        setFuncTitle("修改密码");
        addMasterView(R.layout.modify_password_activity);
        RdpAnnotationUtil.inject(this);
    }

    /**
     * Validation stops at the first failing rule, so only one toast shows. The new password must
     * pass isPassword and, after trimming, match the confirmation exactly; for example, "abc12345
     * " and "abc12345" match.
     */
    private boolean check() {
        // Sets the password and old_password fields that doModifyPassword sends afterwards.
        password = et_password.getText().toString().trim();
        old_password = edt_old_password.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();

        if (Utils.isEmpty(old_password)) {
            showToastMsg("请输入旧密码");
        }
        else if (Utils.isEmpty(password)) {
            showToastMsg("请输入新密码");
        }
        else if (!Utils.isPassword(password)) {
            showToastMsg("请输入8-20位字符/数字的新密码");
        }
        else if (Utils.isEmpty(confirmPwd)) {
            showToastMsg("请确认新密码");
        }
        else if (!password.equals(confirmPwd)) {
            showToastMsg("两次输入的新密码不一致");
        }
        else {
            return true;
        }

        return false;
    }

    @OnClick(R.id.btn_modify_password)
    private void doModifyPassword(View view) {
        if (check()) {
            showLoadingDialog("");

            // The reply is parsed as a String, and its value is not used here.
            Type typeResult = new TypeToken<String>() {
            }.getType();

            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            netCommand.registerOnCommandSuccessedListener(this);
            netCommand.registerOnCommandFailedListener(this);
            netCommand.setServerApiUrl(UrlConstant.API_MODIFY_PASSWORD);
            netCommand.clearConditions();
            // The token identifies the current user, and both passwords are sent only as MD5
            // hashes.
            netCommand.setCondition("token", getCurrUserKeyValue());
            netCommand.setCondition("old_password", MD5.MD5Encode(old_password));
            netCommand.setCondition("new_password", MD5.MD5Encode(password));
            netCommand.execute();

        }
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        // Keeps the base handling before showing the toast and closing.
        super.onCommandSuccessed(reqKey, result, data);
        showToastMsg("密码修改成功");
        finish();
    }
}
