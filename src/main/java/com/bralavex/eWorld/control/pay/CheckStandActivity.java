/*
 * Shows the merchant's balance, fetched with the user token each time the screen resumes. It links
 * to the receipt record list and to the receipt screen. The balance request reports to the
 * activity's own success handler, which formats the amount.
 */
package com.bralavex.eWorld.control.pay;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBalanceBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class CheckStandActivity extends RdpBaseActivity {

	@ViewInject(R.id.tv_balance)
	TextView tv_balance;

	@Override
	protected void initActivity() {
		super.initActivity();
		setFuncTitle("我要收款");
		addMasterView(R.layout.checkstand);
		RdpAnnotationUtil.inject(this);

	}

	/**
	 * Fetching on every resume means returning from the receipt screens requests the balance
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	public void getData() {

		showLoadingDialog("");
		Type typeResult = new TypeToken<UserBalanceBean>() {
		}.getType();

		RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
		netCommand.registerOnCommandSuccessedListener(this);
		netCommand.registerOnCommandFailedListener(this);
		netCommand.setServerApiUrl(UrlConstant.API_GET_BALANCE);
		netCommand.clearConditions();
		netCommand.setCondition("token", getCurrUserKeyValue());
		netCommand.execute();

	}

	/**
	 * The only request here is the balance request, so data is always a UserBalanceBean;
	 * merchant_money is formatted by Utils.formatMoneyStr.
	 */
	@Override
	public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
		super.onCommandSuccessed(reqKey, result, data);
		UserBalanceBean bean = (UserBalanceBean) data;
		tv_balance.setText(Utils.formatMoneyStr(bean.merchant_money));
	}

	@OnClick(R.id.tv_receipt_record)
	private void gotoReceiptRecordActivity(View view) {
		showActivity(this, ReceiptRecordActivity.class);

	}

	@OnClick(R.id.btn_complete)
	private void gotoReceiptActivity(View view) {
		showActivity(this, ReceiptActivity.class);
	}

}
