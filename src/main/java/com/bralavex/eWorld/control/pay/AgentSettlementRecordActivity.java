/*
 * Lists the agent's settlement records, pending or settled according to the int "type" extra.
 * openDataSet queries the server with the user token and that type as status, reads the "results"
 * array as MerchantSettlementBean items, and onRefreshItemViews fills each row with time, amount,
 * trade type and fee.
 */
package com.bralavex.eWorld.control.pay;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.MerchantSettlementBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 代理商结算记录
 */
public class AgentSettlementRecordActivity extends RdpNetListBaseActivity {

    /**
     * 0 means pending and 1 settled; the value is sent unchanged as status, and any other value
     * leaves the title unset.
     */
    private int type = 0;//待结算，已结算

    @Override
    protected void initActivity() {
        super.initActivity();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) setFuncTitle("待结算记录");
        else if (type == 1) setFuncTitle("已结算记录");
        // Column header row placed above the list items.
        addHeaderView(R.layout.settlement_record_header);//标题栏
        mAdapter.setItemLayoutID(R.layout.settlement_record_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_AGENT_CASH_LIST);
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());//令牌
        mDataSet.setCondition("status", type);//0：待结算，1：已结算
        Type typeOfResult = new TypeToken<ArrayList<MerchantSettlementBean>>() {
        }.getType();
        // Records are read from the "results" key of the response rather than from its root.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        MerchantSettlementBean bean = (MerchantSettlementBean) adapter.getItem(position);
        // created_time is a timestamp that DateUtil converts to a readable date.
        holder.getTextView(R.id.tv_time).setText(DateUtil.timeStampToDate(bean.created_time));
        holder.getTextView(R.id.tv_amount).setText(Utils.formatMoneyStr(bean.amount));
        holder.getTextView(R.id.tv_trade_type).setText(bean.trade_type);
        // The fee comes from the bean's getFee() and is formatted as money like the amount.
        holder.getTextView(R.id.tv_fee).setText(Utils.formatMoneyStr(bean.getFee()));
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }
}
