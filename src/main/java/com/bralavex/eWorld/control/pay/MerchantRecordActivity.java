/*
 * Shows a server-backed list using the base list activity. initActivity sets the row layout.
 * openDataSet points the data set at its API with the user token and parses the "results" array
 * into ReceiptBean items. Row binding is left to the base class.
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

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class MerchantRecordActivity extends RdpNetListBaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void initActivity() {
		super.initActivity();
		setFuncTitle("我的下线商户");

		mAdapter.setItemLayoutID(R.layout.merchant_record_item);
		RdpAnnotationUtil.inject(this);
		
		showLoadingDialog("");

	}

	@Override
	protected void openDataSet() {
		super.openDataSet();
		mDataSet.setServerApiUrl(UrlConstant.API_GET_ORDER_LIST);
		mDataSet.clearConditions();
		mDataSet.setCondition("token", getCurrUserKeyValue());

		Type typeOfResult = new TypeToken<ArrayList<ReceiptBean>>() {}.getType();
		// The record key names the JSON field that holds the array parsed into ArrayList of
		// ReceiptBean.
		mDataSet.setRecordKey("results");
		mDataSet.setTypeOfResult(typeOfResult);
		mDataSet.open();
	}

	/**
	 * Adds nothing of its own; each row is bound by the base implementation.
	 */
	@Override
	public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
		return super.onRefreshItemViews(adapter, position, convertView, holder);
	}	
	

}
