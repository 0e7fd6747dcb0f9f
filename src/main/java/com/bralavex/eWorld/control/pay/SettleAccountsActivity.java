/*
 * Merchant settlement screen. The settleable balance is fetched on every onResume into
 * mMerchantMoney and the header, and the list pages past settlement records through mDataSet. The
 * apply button forwards the stored balance as a string to MerchantSettlementApplyActivity.
 */
package com.bralavex.eWorld.control.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.MerchantSettlementBean;
import com.bralavex.eWorld.dataModel.UserBalanceBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 商户订单结算：可结算金额、申请结算、结算记录
 */
public class SettleAccountsActivity extends RdpNetListBaseActivity {

    @ViewInject(R.id.tv_balance)
    TextView tv_balance;

    /**
     * This stays 0 until the first balance response, so an early tap on apply passes "0.0".
     */
    private double mMerchantMoney = 0;//可结算金额

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("商户订单结算");
        addHeaderView(R.layout.settle_accounts_header);
        mAdapter.setItemLayoutID(R.layout.settlement_record_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on each resume shows the new balance after returning from the apply screen.
        getBalance();
    }

    /** 可结算金额 */
    private void getBalance() {
        Type typeResult = new TypeToken<UserBalanceBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                UserBalanceBean bean = (UserBalanceBean) data;
                // The raw balance is stored before display, so the apply button forwards the same
                // number the header shows in formatted form.
                mMerchantMoney = bean.merchant_money;
                tv_balance.setText(Utils.formatMoneyStr(mMerchantMoney));
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_BALANCE);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    /** 结算记录 */
    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_MERCHANT_CASH_LIST);
        mDataSet.clearConditions();
        // Conditions are cleared before the token is set so repeated opens do not stack
        // conditions.
        mDataSet.setCondition("token", getCurrUserKeyValue());
        Type typeOfResult = new TypeToken<ArrayList<MerchantSettlementBean>>() {
        }.getType();
        // Settlement records are read from the response's "results" array as
        // MerchantSettlementBean objects.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        MerchantSettlementBean bean = (MerchantSettlementBean) adapter.getItem(position);
        holder.getTextView(R.id.tv_time).setText(DateUtil.timeStampToDate(bean.created_time));
        holder.getTextView(R.id.tv_amount).setText(Utils.formatMoneyStr(bean.amount));
        holder.getTextView(R.id.tv_trade_type).setText(bean.trade_type);
        // The fee comes from bean.getFee(), not a raw field, and is money-formatted like the
        // amount.
        holder.getTextView(R.id.tv_fee).setText(Utils.formatMoneyStr(bean.getFee()));
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @OnClick(R.id.btn_apply_settlement)
    private void showSettlementApplyActivity(View view) {
        Bundle bundle = new Bundle();
        // String.valueOf of the double is sent, for example 100.0 becomes "100.0", so the
        // receiving screen gets an unformatted numeric string.
        bundle.putString(MerchantSettlementApplyActivity.IPN_ACCOUNT, String.valueOf(mMerchantMoney));
        showActivity(this, MerchantSettlementApplyActivity.class, bundle);
    }
}
