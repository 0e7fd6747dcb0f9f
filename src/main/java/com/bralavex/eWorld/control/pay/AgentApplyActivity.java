/*
 * Agent application screen. It shows the user's name from the UserBean extra, fetches the
 * upgrade's level name and rate when opened, and submits the application from the commit button.
 * The info request reports to this activity's onCommandSuccessed override, while the submit
 * request uses its own listener that closes the screen. Both use the activity as the failure
 * listener.
 */
package com.bralavex.eWorld.control.pay;

import android.view.View;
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
import com.bralavex.eWorld.dataModel.UserMerchantBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 申请成为代理商（合伙人）：显示升级后的等级和服务费率，提交申请
 */
public class AgentApplyActivity extends RdpBaseActivity {

    // 传过来的参数
    public static final String IPN_USER_BEAN = "UserBean";

    @ViewInject(R.id.tv_username)
    TextView tv_username;
    @ViewInject(R.id.tv_level_name)
    TextView tv_level_name;
    @ViewInject(R.id.tv_rate)
    TextView tv_rate;

    private UserBean mUserBean;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("申请代理商");
        addMasterView(R.layout.agent_apply);
        RdpAnnotationUtil.inject(this);

        // The extra may be missing, and then the name view keeps its layout text.
        mUserBean = (UserBean) getIntent().getSerializableExtra(IPN_USER_BEAN);
        if (mUserBean != null) {
            // The real name is shown when Utils.isEmpty says it is present, and the mobile number
            // is shown otherwise.
            tv_username.setText(Utils.isEmpty(mUserBean.realname) ? mUserBean.mobile : mUserBean.realname);
        }

        getAgentUpgradeInfo();
    }

    /** 升级代理商的信息 */
    private void getAgentUpgradeInfo() {
        showLoadingDialog("");

        // The TypeToken tells the command to parse the response body into a UserMerchantBean.
        Type typeResult = new TypeToken<UserMerchantBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        // Registering the activity routes this command's success to the onCommandSuccessed
        // override below.
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_AGENT_UPGRADE_INFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        UserMerchantBean bean = (UserMerchantBean) data;
        tv_level_name.setText(bean.level_name);
        // The rate is shown as String.valueOf gives it, without the money formatting used for
        // amounts elsewhere.
        tv_rate.setText(String.valueOf(bean.rate));
    }

    @OnClick(R.id.btn_commit)
    private void doAgentRegister(View view) {
        showLoadingDialog("");

        // The submit response is parsed as a String and not read, so only the success itself
        // matters.
        Type typeResult = new TypeToken<String>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                // This listener bypasses the activity's onCommandSuccessed, so it closes the
                // loading dialog itself before leaving.
                dismissLoadingDialog();
                showToastMsg("申请已提交");
                finish();
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_AGENT_REGISTER);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }
}
