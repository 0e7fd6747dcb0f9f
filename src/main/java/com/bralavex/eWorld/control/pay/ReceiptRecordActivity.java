/*
 * Lists the merchant's receipt orders, fetched from the server with the user's token. The array
 * under the results key is parsed into ReceiptBean rows, and each order fills one item layout.
 */
package com.bralavex.eWorld.control.pay;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.ReceiptBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReceiptRecordActivity extends RdpNetListBaseActivity {

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("收款记录");
        mAdapter.setItemLayoutID(R.layout.receipt_record_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
    }

    @Override
    protected void openDataSet() {
        // The URL, token, record key and result type are all set before open(), which uses them.
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_ORDER_LIST);
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());
        Type typeOfResult = new TypeToken<ArrayList<ReceiptBean>>() {}.getType();
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        ReceiptBean bean = (ReceiptBean)adapter.getItem(position);

        holder.getTextView(R.id.tv_title).setText(bean.order_no);
        // State and payment method are fixed text for every row; only the order number, time,
        // amount and fee come from the bean. DateUtil converts created_time for display, and the
        // amount and fee are turned into strings before money formatting.
        holder.getTextView(R.id.tv_state).setText("已付款");
        holder.getTextView(R.id.tv_payment_way).setText("畅捷扫码支付");
        holder.getTextView(R.id.tv_pay_time).setText(DateUtil.timeStampToDate(bean.created_time));
        holder.getTextView(R.id.tv_amount).setText(Utils.formatMoneyStr("" + bean.amount));
        holder.getTextView(R.id.tv_fee).setText(Utils.formatMoneyStr("" + bean.counter_fee));

        return super.onRefreshItemViews(adapter,position,convertView,holder);
    }
}
