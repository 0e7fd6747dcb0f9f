/*
 * Shows the membership-level explanation page and lets the user buy one of two levels. Each
 * onResume refetches the level info with a GET request and hides the purchase buttons for levels
 * the current user already holds. onCommandSuccessed keeps the result in mMemberLevelBean, loads
 * its page URL into the WebView and labels both buttons with name and price. A button tap, once
 * data has arrived and the user is logged in, opens the order confirmation screen with order type
 * 3 or 5, title and price, then closes this screen.
 */
package com.bralavex.eWorld.control.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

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
import com.bralavex.eWorld.dataModel.MemberLevelBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 会员等级：等级说明网页，购买两种会员等级（订单类型 3、5）
 */
public class MemberLevelAboutActivity extends RdpBaseActivity {

    @ViewInject(R.id.web_view)
    WebView web_view;
    @ViewInject(R.id.btn_level_one)
    Button btn_level_one;
    @ViewInject(R.id.btn_level_two)
    Button btn_level_two;

    private MemberLevelBean mMemberLevelBean;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("会员等级");
        addMasterView(R.layout.member_level_about);
        RdpAnnotationUtil.inject(this);

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 点击网页里的链接仍在当前webview里跳转
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initActivity reloads the page and prices every time the
        // screen comes back to the front, and the level check below is likewise repeated each
        // time.
        getData();

        // 已是该等级或更高等级的会员不再显示对应的购买按钮
        UserBean userBean = (UserBean) getCurrUser();
        // Levels are ordered 1 < 2 < 3. An SVIP user (3) loses both buttons, a VIP (2) loses only
        // the first, and a logged-out user (null) keeps both.
        if (userBean != null && userBean.member_level >= UserBean.MEMBER_LEVEL_VIP) {
            btn_level_one.setVisibility(View.GONE);
        }
        if (userBean != null && userBean.member_level >= UserBean.MEMBER_LEVEL_SVIP) {
            btn_level_two.setVisibility(View.GONE);
        }
    }

    private void getData() {
        showLoadingDialog("");

        Type typeResult = new TypeToken<MemberLevelBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_USER_LEVEL);
        netCommand.clearConditions();
        netCommand.setMethodType(RdpRequest.METHOD_GET);
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        // Kept so the buy handlers can read names and prices. It stays null until the first
        // response, which is why both handlers check it and ignore earlier taps.
        mMemberLevelBean = (MemberLevelBean) data;
        web_view.loadUrl(mMemberLevelBean.url);
        btn_level_one.setText(mMemberLevelBean.name1 + "  " + Utils.formatMoneyStr(mMemberLevelBean.price1));
        btn_level_two.setText(mMemberLevelBean.name2 + "  " + Utils.formatMoneyStr(mMemberLevelBean.price2));
    }

    @OnClick(R.id.btn_level_one)
    private void buyLevelOne(View view) {
        if (mMemberLevelBean != null) showOrderConfirmActivity(3, mMemberLevelBean.name1, mMemberLevelBean.price1);
    }

    @OnClick(R.id.btn_level_two)
    private void buyLevelTwo(View view) {
        if (mMemberLevelBean != null) showOrderConfirmActivity(5, mMemberLevelBean.name2, mMemberLevelBean.price2);
    }

    /**
     * When isLogin() is false, this method does nothing more and the screen stays open. Otherwise
     * the order extras are passed on and this screen finishes, so it is not left on the back stack
     * behind the order screen.
     */
    private void showOrderConfirmActivity(int orderType, String title, double price) {
        if (isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putInt(VideoConfirmOrderActivity.IPN_ORDER_TYPE, orderType);
            bundle.putString(VideoConfirmOrderActivity.IPN_ORDER_TITLE, title);
            bundle.putDouble(VideoConfirmOrderActivity.IPN_ORDER_PRICE, price);
            showActivity(this, VideoConfirmOrderActivity.class, bundle);
            finish();
        }
    }
}
