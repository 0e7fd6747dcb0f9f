/*
 * Agent account screen. A header shows total, pending and today's earnings, re-fetched on every
 * onResume, and the list shows profit records paged through mDataSet. The fetched pending amount
 * is kept in mAgentMoney and passed to the settlement-apply screen. The two record links open the
 * settlement record screen with type 0 for pending or 1 for settled.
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
import com.bralavex.eWorld.dataModel.AgentAccountBean;
import com.bralavex.eWorld.dataModel.ProfitBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 代理商管理：收益账户、申请结算、结算记录、收益记录
 */
public class AgentManagementActivity extends RdpNetListBaseActivity {

    @ViewInject(R.id.tv_profit_total)
    TextView tv_profit_total;//累计收益
    @ViewInject(R.id.tv_agent_money)
    TextView tv_agent_money;//待结算收益
    @ViewInject(R.id.tv_today)
    TextView tv_today;//当日结算收益

    /**
     * This stays 0 until the first account response arrives, so tapping apply before then passes
     * "0.0".
     */
    private double mAgentMoney = 0;//待结算收益

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("代理商");
        addHeaderView(R.layout.agent_management_header);
        mAdapter.setItemLayoutID(R.layout.agent_profit_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on each resume refreshes the header after returning from the settlement
        // screens.
        getAgentAccount();
    }

    /** 代理商收益账户 */
    private void getAgentAccount() {
        Type typeResult = new TypeToken<AgentAccountBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        // An anonymous listener is used so this response updates only the header fields and does
        // not pass through the activity's onCommandSuccessed.
        netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                AgentAccountBean bean = (AgentAccountBean) data;
                mAgentMoney = bean.agent_money;
                tv_profit_total.setText(Utils.formatMoneyStr(bean.agent_profit_total));
                tv_agent_money.setText(Utils.formatMoneyStr(bean.agent_money));
                tv_today.setText(Utils.formatMoneyStr(bean.today));
            }
        });
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_AGENT_INFO);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.execute();
    }

    /** 收益记录 */
    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_AGENT_PROFIT_LIST);
        // Conditions are cleared and the token is set again on each open, so repeated opens send
        // one token.
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());
        Type typeOfResult = new TypeToken<ArrayList<ProfitBean>>() {
        }.getType();
        // Profit records are read from the response's "results" array as ProfitBean objects.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        ProfitBean bean = (ProfitBean) adapter.getItem(position);
        // created_time is turned into display text by DateUtil.timeStampToDate, and amount and
        // profit go through Utils.formatMoneyStr.
        holder.getTextView(R.id.tv_time).setText(DateUtil.timeStampToDate(bean.created_time));
        holder.getTextView(R.id.tv_merchant).setText(bean.merchant);
        holder.getTextView(R.id.tv_amount).setText(Utils.formatMoneyStr(bean.amount));
        holder.getTextView(R.id.tv_profit).setText(Utils.formatMoneyStr(bean.profit));
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @OnClick(R.id.btn_apply_settlement)
    private void showSettlementApplyActivity(View view) {
        Bundle bundle = new Bundle();
        // The amount travels as the raw String.valueOf of the double, for example 12.5 becomes
        // "12.5", not the formatted header text.
        bundle.putString(AgentSettlementApplyActivity.IPN_ACCOUNT, String.valueOf(mAgentMoney));
        showActivity(this, AgentSettlementApplyActivity.class, bundle);
    }

    @OnClick({R.id.tv_unsettled_record, R.id.tv_settled_record})
    private void showSettlementRecordActivity(View view) {
        Bundle bundle = new Bundle();
        // Only the two bound ids reach here: the unsettled link maps to 0 and the settled link
        // maps to 1.
        bundle.putInt("type", view.getId() == R.id.tv_unsettled_record ? 0 : 1);//0：待结算，1：已结算
        showActivity(this, AgentSettlementRecordActivity.class, bundle);
    }
}
