/*
 * Lets the user bind a bank card to the account. On start it requests the stored card with the
 * user's token. If a card number comes back, it fills the fields, locks them and hides the submit
 * button. Otherwise the user types a holder name and card number, and picks a bank and an area
 * from two child screens whose results arrive in onActivityResult. Submit runs check(), then posts
 * every collected value. The holder name is also prefilled from the user data.
 */
package com.bralavex.eWorld.control.pay;

import android.content.Intent;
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
import com.bralavex.eWorld.control.main.ChoiceAreaActivity;
import com.bralavex.eWorld.dataModel.MerchantCardBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.BusiUtil;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.AddSpaceTextWatcher;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class BindingCardActivity extends RdpBaseActivity {

	/**
	 * These views are filled by RdpAnnotationUtil.inject in initActivity and are null before that
	 * call.
	 */
	@ViewInject(R.id.edt_account_name)
	EditText edt_account_name;
	@ViewInject(R.id.edt_bank_account_no)
	EditText edt_bank_account_no;
	@ViewInject(R.id.tv_bank_name)
	TextView tv_bank_name;
	@ViewInject(R.id.tv_area)
	TextView tv_area;

	/**
	 * Request codes that onActivityResult uses to tell the area picker's result from the bank
	 * picker's result.
	 */
	private final static int RC_AREA = 1;
	private final static int RC_BANK = 2;

	/**
	 * Ids returned by the area picker. They stay 0 until a city is chosen, and check() rejects a
	 * city of 0.
	 */
	private int prov_id;
	private int city_id;

	private MerchantCardBean mMerchantCard;

	/**
	 * check() overwrites the name and number from the inputs, while mBankName is set only from the
	 * bank picker's result.
	 */
	private String mAccountName = "";
	private String mAccountNo = "";
	private String mBankName = "";

	@Override
	protected void initActivity() {
		super.initActivity();
		setFuncTitle("绑定银行卡");
		addMasterView(R.layout.binding_card);
		// Injection must follow addMasterView so the layout's views exist when the annotated
		// fields are bound.
		RdpAnnotationUtil.inject(this);

		// The dialog is dismissed in getData's own success listener.
		showLoadingDialog("");
		getData();

		// Groups the card digits with spaces as they are typed; check() strips those spaces before
		// the number is sent.
		AddSpaceTextWatcher addSpaceTextWatcher = new AddSpaceTextWatcher(
				edt_bank_account_no, 48);
		addSpaceTextWatcher
				.setSpaceType(AddSpaceTextWatcher.SpaceType.bankCardNumberType);

		// Both this callback and refreshUI set the holder name, so whichever response arrives
		// later decides the shown name.
		BusiUtil.getUserData(this, new RdpCommand.OnCommandSuccessedListener() {
			@Override
			public void onCommandSuccessed(Object reqKey,
					RdpResponseResult result, Object data) {
				UserBean bean = (UserBean) data;
				edt_account_name.setText(bean.realname);
			}
		});

	}


	/**
	 * The success handler is registered here rather than on the activity, so loading card info
	 * does not trigger the bind-success toast and finish in onCommandSuccessed.
	 */
	public void getData() {

		Type typeResult = new TypeToken<MerchantCardBean>() {
		}.getType();

		RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
		netCommand.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
			@Override
			public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
				dismissLoadingDialog();
				mMerchantCard = (MerchantCardBean) data;
				refreshUI();
			}
		});
		netCommand.registerOnCommandFailedListener(this);
		netCommand.setServerApiUrl(UrlConstant.API_GET_BANKCARD_INFO);
		netCommand.clearConditions();
		netCommand.setCondition("token", getCurrUserKeyValue());
		netCommand.execute();

	}



	/**
	 * A card counts as bound only when its number is non-empty. The number, bank and area are then
	 * locked. INVISIBLE keeps the button's layout space, and the holder name stays editable.
	 */
	private void refreshUI() {
		if (mMerchantCard == null || mMerchantCard.bank_account_no.isEmpty()) {
			return;
		}
		edt_account_name.setText(mMerchantCard.account_name);
		edt_bank_account_no.setText(mMerchantCard.bank_account_no);
		tv_bank_name.setText(mMerchantCard.bank_name);
		// The province and city are joined without a separator.
		tv_area.setText(mMerchantCard.province + mMerchantCard.city);

		edt_bank_account_no.setEnabled(false);
		tv_bank_name.setEnabled(false);
		tv_area.setEnabled(false);
		View btn_complete = findViewById(R.id.btn_complete);
		btn_complete.setVisibility(View.INVISIBLE);	

	}

	/**
	 * Tests the fields in order and shows only the first missing one. For example, with a name,
	 * the number "6222 0000" (which becomes "62220000") and no bank picked, it shows the bank
	 * toast and returns false.
	 */
	private boolean check() {

		mAccountName = edt_account_name.getText().toString().trim();
		mAccountNo = edt_bank_account_no.getText().toString().trim()
				.replace(" ", "");

		if (Utils.isEmpty(mAccountName)) {
			showToastMsg("请输入持卡人姓名");
		} else if (Utils.isEmpty(mAccountNo)) {
			showToastMsg("请输入银行卡号");
		} else if (Utils.isEmpty(mBankName)) {
			showToastMsg("请选择银行名称");
		} else if (Utils.isEmpty(city_id + "") || city_id == 0) {
			showToastMsg("请选择开户行所在城市");
		} else {
			return true;
		}

		return false;
	}

	@OnClick(R.id.lay_area)
	private void choiceArea(View view) {
		
		Intent intent = new Intent(this, ChoiceAreaActivity.class);
		intent.putExtra("CHOICE_LEVEL", 2);
		startActivityForResult(intent, RC_AREA);
	}

	@OnClick(R.id.lay_bank_name)
	private void choiceBankName(View view) {
		Intent intent = new Intent(this, BankListActivity.class);
		startActivityForResult(intent, RC_BANK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier selection and text untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == RC_AREA) {
				tv_area.setText(data
						.getStringExtra("CHOICE_AREA_RESULT"));
				prov_id = data.getIntExtra("CHOICE_PROV_RESULT_ID", 0);
				city_id = data.getIntExtra("CHOICE_CITY_RESULT_ID", 0);
				
			}
			if (requestCode == RC_BANK) {
				mBankName = data.getStringExtra("CHOICE_RESULT");
				tv_bank_name.setText(mBankName);
			}
		}
	}

	/**
	 * The bind request reports success to the activity's onCommandSuccessed, and its result is
	 * parsed as a String.
	 */
	@OnClick(R.id.btn_complete)
	public void doCommit(View view) {

		if (check()) {
			showLoadingDialog("");
			Type typeResult = new TypeToken<String>() {
			}.getType();
			RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
			netCommand.registerOnCommandSuccessedListener(this);
			netCommand.registerOnCommandFailedListener(this);
			netCommand.setServerApiUrl(UrlConstant.API_BIND_BANK_INFO);
			netCommand.clearConditions();
			netCommand.setCondition("token", getCurrUserKeyValue());
			netCommand.setCondition("account_name", mAccountName);
			netCommand.setCondition("bank_account_no", mAccountNo);
			netCommand.setCondition("bank_name", mBankName);
			// Province and city are sent as the picker's ids, not the text shown in tv_area.
			netCommand.setCondition("province", prov_id);
			netCommand.setCondition("city", city_id);
			netCommand.execute();
		}
	}

	/**
	 * Only the bind request reaches this handler, since getData uses its own listener; it confirms
	 * and closes the screen.
	 */
	@Override
	public void onCommandSuccessed(Object reqKey, RdpResponseResult result,
			Object data) {
		super.onCommandSuccessed(reqKey, result, data);
		showToastMsg("银行卡绑定成功！");
		finish();
	}
}
