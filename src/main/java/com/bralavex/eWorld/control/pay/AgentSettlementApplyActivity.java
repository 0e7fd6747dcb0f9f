/*
 * Shows an agent settlement form that takes the balance from the IPN_ACCOUNT string extra,
 * previews the fee as the amount is typed and submits the request. On start it fetches the rate
 * settings; this activity's onCommandSuccessed fills the limit, date-window and fee-rule labels
 * and keeps the settings that the fee preview and check() read. Until that response arrives
 * mAgentSettlementRate is null, so the fee preview stays 0.00 and doSettlement does nothing.
 * Submitting sends the token and the trimmed amount, then closes the screen on success.
 */
package com.bralavex.eWorld.control.pay;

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
import com.bralavex.eWorld.dataModel.AgentSettlementRateBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.ChangedWatcher;
import com.bralavex.eWorld.view.listener.TextChangedWatcherListener;

import java.lang.reflect.Type;

/**
 * 代理商结算
 */
public class AgentSettlementApplyActivity extends RdpBaseActivity {

    /**
     * Intent extra key; its value must be a numeric string, because initActivity parses it with
     * Double.valueOf.
     */
    public static final String IPN_ACCOUNT = "IPN_ACCOUNT";

    @ViewInject(R.id.tv_balance)
    TextView tv_balance;//余额
    @ViewInject(R.id.et_amount)
    EditText et_amount;//结算金额
    @ViewInject(R.id.tv_apply_day)
    TextView tv_apply_day;//可申请日期
    @ViewInject(R.id.tv_fee)
    TextView tv_fee;//手续费
    @ViewInject(R.id.tv_min_amount)
    TextView tv_min_amount;//单笔最小结算金额
    @ViewInject(R.id.tv_max_amount)
    TextView tv_max_amount;//单笔最大结算金额
    @ViewInject(R.id.tv_counter_fee_mark)
    TextView tv_counter_fee_mark;//手续费计算规则


    private double balance = 0;//余额
    /**
     * Maximum input length handed to the ChangedWatcher on the amount field.
     */
    private int contentMaxLength = 20;
    /**
     * Null until the settings request succeeds; the fee preview, check() and doSettlement all
     * depend on it.
     */
    private AgentSettlementRateBean mAgentSettlementRate;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("申请结算");
        addMasterView(R.layout.agent_settlement_apply);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
        // Double.valueOf throws if the extra is missing or not a number, so the launching screen
        // must always supply it.
        balance = Double.valueOf( getIntent().getStringExtra(IPN_ACCOUNT));
        tv_balance.setText(Utils.formatMoneyStr(balance));
        initUI();
        // This request registers the activity itself as success listener, so its response lands in
        // the onCommandSuccessed override below.
        getAgentSettlementRate();//费率
        
    }

    private void initUI() {
        et_amount.addTextChangedListener(new ChangedWatcher(et_amount, contentMaxLength, new TextChangedWatcherListener() {
            @Override
            public void onChange() {
                String tmp = et_amount.getText().toString();
                // An emptied field is treated as 0.00, so once settings are loaded the fee label
                // shows only the fixed cost rather than a stale value.
                if (Utils.isEmpty(tmp))
                    tmp = "0.00";
                tv_fee.setText(Utils.formatMoneyStr(calculateCounterFee(tmp)));
            }
        }));
    }

    /**
     * 计算手续费
     * @param settleAmount 结算金额
     * @return
     */
    private String calculateCounterFee(String settleAmount) {
        // Returned unchanged when the input is empty, a lone ".", or the settings have not
        // arrived.
        String counterFee = "0.00";
        if (!Utils.isEmpty(settleAmount) && !".".equals(settleAmount) && mAgentSettlementRate != null) {
            // Fee is the fixed total cost plus extra_rate times the amount; for example a total
            // cost of 2, extra_rate 0.5 and amount 10 gives 2 + 5 = 7.
            double base = Utils.add(mAgentSettlementRate.getTotalCost(), Utils.mul(mAgentSettlementRate.extra_rate, Double.valueOf(settleAmount)));
            counterFee = Utils.formatDecimal(base+"");
        }
        return counterFee;
    }

    /**
     * Rules are tried in order and the first failure shows a toast and returns false; it reads
     * mAgentSettlementRate without a null check, so callers must have loaded the settings first,
     * as doSettlement ensures.
     */
    private boolean check() {
        String amountValue = et_amount.getText().toString().trim();
        String feeValue = tv_fee.getText().toString().trim();
        double minValue = mAgentSettlementRate.min_amount;
        double maxValue = mAgentSettlementRate.max_amount;
        // Only the exact text "0" is caught here; an input such as "0.00" passes and is left to
        // the minimum-amount rule.
        if (Utils.isEmpty(amountValue) || "0".equals(amountValue) || ".".equals(amountValue)) {
            showToastMsg("请输入结算金额");
        } else if (Double.valueOf(amountValue) > balance) {
            showToastMsg("结算金额不能超过账户余额");
        } else if (Double.valueOf(amountValue) < minValue) {
            showToastMsg("单笔结算金额不能小于" + Utils.formatMoneyStr(minValue));
        } else if (Double.valueOf(amountValue) > maxValue) {
            showToastMsg("单笔结算金额不能超过" + Utils.formatMoneyStr(maxValue));
        } else {
            // The day comes from the timestamp in the server settings via DateUtil, not from the
            // device clock; both ends of the window are inclusive, so with start 1 and end 10 day
            // 10 passes and day 11 fails.
            int day = DateUtil.dayOfTimestamp(mAgentSettlementRate.timestamp);
            if (day < mAgentSettlementRate.start_day || day > mAgentSettlementRate.end_day) {
                showToastMsg("每个月" + mAgentSettlementRate.start_day + "日至" + mAgentSettlementRate.end_day + "日区间才能结算");
            } else return true;
        }
        return false;
    }

    @OnClick(R.id.btn_complete)
    public void doSettlement(View view) {
        // The null test comes first so check() is never reached before the settings exist.
        if (mAgentSettlementRate != null && check()) {
            showLoadingDialog("");
            Type typeResult = new TypeToken<AgentSettlementRateBean>() {
            }.getType();
            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            // Uses its own listener instead of this activity's override, so the settings labels
            // are not refilled from the submission response; the returned data is ignored.
            netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
                @Override
                public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                    dismissLoadingDialog();
                    showToastMsg("结算申请成功，请注意按时查账！");
                    finish();
                }
            });
            // Failures of either request go to the handler inherited from the base activity.
            netCommand.registerOnCommandFailedListener(this);
            netCommand.setServerApiUrl(UrlConstant.API_DO_AGENT_CASH);
            netCommand.clearConditions();
            netCommand.setCondition("token", getCurrUserKeyValue());
            netCommand.setCondition("amount", et_amount.getText().toString().trim());
            netCommand.execute();
        }
    }

    public void getAgentSettlementRate() {
        Type typeResult = new TypeToken<AgentSettlementRateBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_CASH_SETTINGS);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        // The settings request is the only command that registers this activity as success
        // listener, so data is always the settings bean here.
        mAgentSettlementRate = (AgentSettlementRateBean) data;
        tv_min_amount.setText(Utils.formatMoneyStr(mAgentSettlementRate.min_amount + ""));
        tv_max_amount.setText(Utils.formatMoneyStr(mAgentSettlementRate.max_amount + ""));
        tv_apply_day.setText("每个月" + mAgentSettlementRate.start_day + "日至" + mAgentSettlementRate.end_day + "日");
        // The rate is shown multiplied by 100 as a percentage; an extra_rate of 0.5 is displayed
        // as 50.0%.
        tv_counter_fee_mark.setText("手续费计算规则：" + mAgentSettlementRate.getTotalCost() + " + 结算金额 * " + mAgentSettlementRate.extra_rate * 100 + "%\n");
    }
}
