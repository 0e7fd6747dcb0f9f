/*
 * Lets a merchant request settlement of part of an account balance as T+0 or T+1. The balance
 * arrives as a string extra under IPN_ACCOUNT. On start the screen asks the server for fee rates
 * and amount limits, and the reply fills mMerchantSettlementRate and the limit and fee-formula
 * labels. Until that reply arrives the fee preview stays 0.00 and the commit button does nothing.
 * Editing the amount or switching the radio group recomputes the fee. Commit checks the amount
 * against the balance and the limits, posts the settlement request, and closes the screen on
 * success.
 */
package com.bralavex.eWorld.control.pay;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.bralavex.eWorld.dataModel.MerchantSettlementRateBean;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.ChangedWatcher;
import com.bralavex.eWorld.view.listener.TextChangedWatcherListener;

import java.lang.reflect.Type;

/**
 * 商户订单结算
 */
public class MerchantSettlementApplyActivity extends RdpBaseActivity {

    //参数
    public static final String IPN_ACCOUNT = "IPN_ACCOUNT";

    @ViewInject(R.id.rg_transaction_type)
    RadioGroup rg_transaction_type;
    @ViewInject(R.id.et_amount)
    EditText et_amount;
    @ViewInject(R.id.tv_max_amount)
    TextView tv_max_amount;
    @ViewInject(R.id.tv_min_amount)
    TextView tv_min_amount;
    @ViewInject(R.id.tv_counter_fee_mark)
    TextView tv_counter_fee_mark;
    @ViewInject(R.id.tv_fee)
    TextView tv_fee;
    @ViewInject(R.id.tv_balance)
    TextView tv_balance;

    /**
     * Read by both fee-preview listeners and changed only by the radio listener; the settlement
     * request reads the radio group directly instead of this field.
     */
    private int type = 1;//交易类型 1:T+1, 0:T+0
    private double balance = 0.00;//账户余额

    private int contentMaxLength = 20;

    /**
     * Null until the rate request succeeds; calculateCounterFee and doSettlement test for null,
     * and check() relies on doSettlement having done so.
     */
    private MerchantSettlementRateBean mMerchantSettlementRate;


    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("申请结算");

        addMasterView(R.layout.apply_settlement);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
        // This parsed balance is the upper bound that check() applies to the entered amount.
        balance = Double.valueOf(getIntent().getStringExtra(IPN_ACCOUNT));
        tv_balance.setText(Utils.formatMoneyStr(balance));
        initUI();

        getMerchantSettlementRate();//获取费率
    }

    private void initUI() {
        rg_transaction_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (checkedId == R.id.rb_type_t0) {
                    type = 0;
                } else if (checkedId == R.id.rb_type_t1) {
                    type = 1;
                }
                // Uses the trimmed text as it is, so an empty field makes calculateCounterFee
                // return 0.00 rather than the fixed cost.
                tv_fee.setText(Utils.formatMoneyStr(calculateCounterFee(et_amount.getText().toString().trim(), type)));
            }
        });
        //值变化
        et_amount.addTextChangedListener(new ChangedWatcher(et_amount,contentMaxLength,new TextChangedWatcherListener() {
            @Override
            public void onChange() {
                String tmp = et_amount.getText().toString();
                // An empty field is replaced by 0.00, so the preview then shows only the fixed
                // cost of the chosen type.
                if (Utils.isEmpty(tmp)) {
                    tmp = "0.00";
                }
                tv_fee.setText(Utils.formatMoneyStr(calculateCounterFee(tmp, type)));
            }
        }));
    }

    /**
     * Fee is the type's getTotalCost() plus extra_rate times the amount, formatted by
     * Utils.formatDecimal; for example, a total cost of 2 and extra_rate 0.005 with amount 1000
     * gives 2 + 5.0 = 7.0. Empty text, a lone dot, rates not yet loaded, or a type other than 0 or
     * 1 all return 0.00.
     */
    private String calculateCounterFee(String settleAmount, int paytype) {
        String counterFee = "0.00";
        if (!Utils.isEmpty(settleAmount) && !".".equals(settleAmount) && mMerchantSettlementRate != null) {
            if (paytype == 0) {
                double base = Utils.add(mMerchantSettlementRate.t0.getTotalCost(), Utils.mul(mMerchantSettlementRate.t0.extra_rate, settleAmount).doubleValue());
                counterFee = Utils.formatDecimal("" + base);
            } else if (paytype == 1) {
                double base = Utils.add(mMerchantSettlementRate.t1.getTotalCost(), Utils.mul(mMerchantSettlementRate.t1.extra_rate, settleAmount).doubleValue());
                counterFee = Utils.formatDecimal("" + base);
            }
        }

        return counterFee;
    }

    /**
     * Returns true only when the amount is present, not above the balance, and within the server's
     * min and max; the tests run in that order and each failure shows one toast. The limits are
     * parsed before any test, so the caller must make sure the rates are loaded. Only the exact
     * text "0" is caught by the first test; "0.0" goes on to the minimum check.
     */
    private boolean check() {
        String amountValue = et_amount.getText().toString().trim();
        String counterFeeValue = tv_fee.getText().toString().trim();
        double minValue = Double.parseDouble(mMerchantSettlementRate.limit.min_amount);
        double maxValue = Double.parseDouble(mMerchantSettlementRate.limit.max_amount);

        if (Utils.isEmpty(amountValue) || "0".equals(amountValue) || ".".equals(amountValue)) {
            showToastMsg("请输入结算金额");
        }
        else if (Double.valueOf(amountValue) > balance)
        {
            showToastMsg("结算金额不能超过账户余额");
        }
        else if (Double.valueOf(amountValue) < minValue)
        {
            showToastMsg("单笔结算金额不能小于" + Utils.formatMoneyStr(minValue));
        }
        else if (Double.valueOf(amountValue) > maxValue)
        {
            showToastMsg("单笔结算金额不能超过" + Utils.formatMoneyStr(maxValue));
        }
        else
        {
            return true;
        }

       return false;
    }

    /*获取商户结算费率*/
    public void getMerchantSettlementRate() {
        // Both listeners are this activity, so the reply lands in onCommandSuccessed below.
        Type typeResult = new TypeToken<MerchantSettlementRateBean>() {}.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);

        netCommand.setServerApiUrl(UrlConstant.API_GET_CASH_SETTING);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        mMerchantSettlementRate = (MerchantSettlementRateBean)data;
        tv_min_amount.setText(Utils.formatMoneyStr(mMerchantSettlementRate.limit.min_amount));
        tv_max_amount.setText(Utils.formatMoneyStr(mMerchantSettlementRate.limit.max_amount));
        tv_counter_fee_mark.setText("T+0手续费：" + mMerchantSettlementRate.t0.getTotalCost() + " + 结算金额 * " + mMerchantSettlementRate.t0.getExtraRate() * 100.0 + "%\n" +
                "T+1手续费：" + mMerchantSettlementRate.t1.getTotalCost() + " + 结算金额 * " + mMerchantSettlementRate.t1.getExtraRate() * 100.0  + "%");
    }

    private void test() {
        mMerchantSettlementRate = MerchantSettlementRateBean.constructData();

        tv_min_amount.setText(mMerchantSettlementRate.limit.min_amount);
        tv_max_amount.setText(mMerchantSettlementRate.limit.max_amount);
        tv_counter_fee_mark.setText("T+0手续费：" + mMerchantSettlementRate.t0.getTotalCost() + " + 结算金额 * " + mMerchantSettlementRate.t0.extra_rate + "\n" +
                "T+1手续费：" + mMerchantSettlementRate.t1.getTotalCost() + " + 结算金额 * " + mMerchantSettlementRate.t1.extra_rate );

    }

    @OnClick(R.id.btn_commit)
    public void doSettlement(View view) {
        // The null test runs first so that check() never reads limits that have not loaded;
        // without rates the tap is ignored.
        if (mMerchantSettlementRate != null && check()) {
            showLoadingDialog("");
            //请求网络服务器入口函数
            Type typeResult = new TypeToken<MerchantSettlementRateBean>() {}.getType();
            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            // This listener replaces the activity's own success handler, so it closes the loading
            // dialog itself before finishing; failures still go to the activity.
            netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
                @Override
                public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                    dismissLoadingDialog();
                    showToastMsg("结算申请成功，请注意按时查账！");
                    finish();
                }
            });
            netCommand.registerOnCommandFailedListener(this);

            netCommand.setServerApiUrl(UrlConstant.API_MERCHANT_CASH);
            netCommand.clearConditions();
            netCommand.setCondition("token", getCurrUserKeyValue());
            netCommand.setCondition("amount", et_amount.getText().toString().trim());
            // Any selection other than rb_type_t0, including no selection, sends t1.
            netCommand.setCondition("type", rg_transaction_type.getCheckedRadioButtonId() == R.id.rb_type_t0 ? "t0" : "t1");
            netCommand.execute();
        }
    }
}
