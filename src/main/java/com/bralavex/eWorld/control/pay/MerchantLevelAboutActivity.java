/*
 * Displays merchant level information in a web view and offers an upgrade order. On each resume it
 * requests a bean by GET, and that bean's url is loaded into the page. A user whose level id is 2
 * does not get the upgrade button. The button passes the bean's price on to order confirmation and
 * closes this screen.
 */
package com.bralavex.eWorld.control.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.video.VideoConfirmOrderActivity;
import com.bralavex.eWorld.dataModel.MerchantLevelBean;
import com.bralavex.eWorld.dataModel.UserBean;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class MerchantLevelAboutActivity extends RdpBaseActivity {

	@ViewInject(R.id.spinner_agent)
	Spinner spinner_agent;
	@ViewInject(R.id.tv_agent_area)
	TextView tv_agent_area;
	@ViewInject(R.id.web_view)
	WebView web_view;
	@ViewInject(R.id.btn_complete)
	Button btn_complete;

	private MerchantLevelBean mMerchantLevelBean;
	private UserBean mUserBean;
	
	@Override
	protected void initActivity() {
		super.initActivity();
		setFuncTitle("商户等级");
		addMasterView(R.layout.merchant_level_about);
		RdpAnnotationUtil.inject(this);

		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
		
		// The level check runs on every resume, but it only hides the button and never shows it
		// again.
		mUserBean = (UserBean) getCurrUser();
		if(mUserBean != null && mUserBean.user_level.level_id == 2){
			btn_complete.setVisibility(View.GONE);	
		}
		
	}

	private void getData() {

		showLoadingDialog("");

		Type typeResult = new TypeToken<MerchantLevelBean>() {
		}.getType();
		RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
		netCommand.registerOnCommandSuccessedListener(this);
		netCommand.registerOnCommandFailedListener(this);
		netCommand.setServerApiUrl(UrlConstant.API_GET_VIP_INFO);
		netCommand.clearConditions();
		// Unlike the other requests in this package, this one uses GET and sends no token.
		netCommand.setMethodType(RdpRequest.METHOD_GET);
		netCommand.execute();

	}

	/**
	 * Each successful response replaces the stored bean and reloads the page from its url.
	 */
	@Override
	public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
		super.onCommandSuccessed(reqKey, result, data);		
		mMerchantLevelBean = (MerchantLevelBean) data;		
		web_view.loadUrl(mMerchantLevelBean.url);
		
	}

	@OnClick(R.id.btn_complete)
	public void showOrderConfirmActivity(View view) {
		// A click before the level data arrives, or while logged out, does nothing, because the
		// price comes from mMerchantLevelBean.
		if (mMerchantLevelBean != null && isLogin()) {
			Bundle bundle = new Bundle();
			// Order type 2, the title and the price are handed to VideoConfirmOrderActivity.
			// finish() means going back from confirmation skips this screen.
			bundle.putInt("IPN_ORDER_TYPE", 2);
			bundle.putString("IPN_ORDER_TITLE", "升级成为VIP商户");
			bundle.putDouble("IPN_ORDER_PRICE", mMerchantLevelBean.price);
			showActivity(this, VideoConfirmOrderActivity.class, bundle);
			finish();
		}
	}
}
