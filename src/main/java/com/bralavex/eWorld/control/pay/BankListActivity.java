/*
 * Lets the user pick a bank name from a list loaded from the server. openDataSet fetches the banks
 * and onRefreshItemViews shows each name; tapping a row returns that name to the caller under
 * CHOICE_RESULT with RESULT_OK and closes the screen.
 */
package com.bralavex.eWorld.control.pay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.BankBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 银行列表
 */
public class BankListActivity extends RdpNetListBaseActivity {

    /**
     * Extra key the caller reads from the returned intent to get the chosen bank name.
     */
    public static final String CHOICE_RESULT = "CHOICE_RESULT";

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("银行名称");
        mAdapter.setItemLayoutID(R.layout.bank_list_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");
        ListView listView = ((RdpListView) mDataSetView.getDatasetView()).getListView();
        // Opaque light-grey dividers two pixels high between rows.
        listView.setDivider(new ColorDrawable(0xffd4d4d4));
        listView.setDividerHeight(2);
        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The click position counts header views, so they are subtracted; with one header,
                // a tap at position 3 selects item 2.
                int realPosition = position - mDataSetView.getHeaderViewsCount();
                BankBean bean = (BankBean) mAdapter.getItem(realPosition);
                Bundle bundle = new Bundle();
                bundle.putString(CHOICE_RESULT, bean.bank_name);
                // The launching intent is reused as the result, so its original extras travel back
                // along with CHOICE_RESULT.
                Intent mIntent = getIntent();
                mIntent.putExtras(bundle);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_BANK_LIST);
        mDataSet.clearConditions();
        // The response is parsed directly as a list of banks; no record key is set, so the list is
        // read from wherever the data set reads by default.
        Type typeOfResult = new TypeToken<ArrayList<BankBean>>() {
        }.getType();
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        BankBean bean = (BankBean) adapter.getItem(position);
        holder.getTextView(R.id.txtName).setText(bean.bank_name);
        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }
}
