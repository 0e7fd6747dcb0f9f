/*
 * Shows the security settings screen with three entries: real-name authentication, password change
 * and bank card binding. On init it requests user data and keeps the result in mUserBean. Every
 * entry requires isLogin(), and the bank card entry also needs UserUtil.checkAuth to accept the
 * stored bean.
 */
package com.bralavex.eWorld.control.settings;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.ModifyPasswordActivity;
import com.bralavex.eWorld.control.pay.AuthenticationActivity;
import com.bralavex.eWorld.control.pay.BindingCardActivity;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.BusiUtil;
import com.bralavex.eWorld.utils.UserUtil;

public class SettingSecurityActivity extends RdpBaseActivity {

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("安全管理");
        addMasterView(R.layout.setting_security_activity);
        RdpAnnotationUtil.inject(this);

        //获取用户信息
        BusiUtil.getUserData(this, new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                mUserBean = (UserBean) data;
            }
        });
    }

    //用户信息
    UserBean mUserBean;

    @OnClick({R.id.tvAuthentication, R.id.tvModifyPwd, R.id.lltBankcard})
    private void onItemClick(View view) {
        if (isLogin()) {
            switch (view.getId()) {
                case R.id.tvAuthentication: //实名认证
                    showActivity(this, AuthenticationActivity.class);
                    break;
                case R.id.tvModifyPwd: //修改密码
                    showActivity(this, ModifyPasswordActivity.class);
                    break;
                case R.id.lltBankcard: //银行卡
                    // The bean checked is the one loaded at init, not fetched again on click.
                    if(UserUtil.checkAuth(this,mUserBean))
                        showActivity(this,BindingCardActivity.class);
                    break;
            }
        }
    }
}
