/*
 * Shows a payment screen for a video album handed over in the launching intent. initActivity
 * inflates and injects the layout, reads the serialized album and the optional order ids, then
 * calls initUI to show the cover and price and to watch the payment radio group. The radio group
 * keeps the payment code up to date. The submit button reads that code and acts only on code 1,
 * passing an order string to PayUtil.aliPayV2.
 */
package com.bralavex.eWorld.control.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.utils.PayUtil;

/**
 * 描述: 支付订单
 */
public class OrderPayActivity extends RdpBaseActivity {
    private Context context;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_time_length)
    TextView tv_intro;
    @ViewInject(R.id.tv_price)
    TextView tv_price;

    @ViewInject(R.id.rg_payment)
    RadioGroup rg_payment;
    @ViewInject(R.id.tv_submit)
    TextView tv_submit;

    // 传过来的参数
    private VideoAlbumDetailBean mVideoAlbumDetailBean;
    // 支付工具类
    private PayUtil mPayUtil;

    // 支付方式
    private int payment = 1;
    /**
     * These start empty and are replaced in initActivity only when the intent carries the matching
     * extra.
     */
    private String orderId = "";
    private String orderNo = "";
    private String logId = "";
    private String tradeNo = "";

    @Override
	protected void initActivity() {
    	super.initActivity();
        setFuncTitle("支付订单");
        addMasterView(R.layout.video_order_pay);
		// Injection has to come after addMasterView, because the annotated views live in that
		// layout, and before initUI, which uses them.
		RdpAnnotationUtil.inject(this);
		context = this;

        // 序列化获取传过来的对象
        mVideoAlbumDetailBean = (VideoAlbumDetailBean) getIntent().getSerializableExtra("videoAlbum");
        if (getIntent() != null && getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent() != null && getIntent().hasExtra("orderNo")) {
            orderNo = getIntent().getStringExtra("orderNo");
        }
        if (getIntent() != null && getIntent().hasExtra("logId")) {
            logId = getIntent().getStringExtra("logId");
        }

        // The PayUtil is built once here and reused on every submit click.
        mPayUtil = new PayUtil(this);
        // initUI runs last because it needs both the injected views and the album bean.
        initUI();
    }

    @OnClick(R.id.tv_submit)
    private void submitPay(View v) {
        // Only code 1 (Alipay) is handled, so with code 2 selected a click does nothing here.
        if(payment == 1) {
            // 支付宝
            String orderInfo = "";
            mPayUtil.aliPayV2(orderInfo);
        }
    }

    private void initUI() {
        // 封面
        RdpImageLoader.displayImage(mVideoAlbumDetailBean.cover, iv_pic);

        tv_price.setText("" + mVideoAlbumDetailBean.price1);
        // 支付方式修改
        rg_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id to the code that submitPay reads: rb_alipay gives 1
                // and rb_wechat_pay gives 2, while any other id leaves the previous code in place.
                if(i == R.id.rb_alipay){
                    // 支付宝
                    payment = 1;
                }else if(i == R.id.rb_wechat_pay){
                    // 微信
                    payment = 2;
                }
            }
        });
    }

    public void updateOrderState() {

    }

    public void postData() {

    }

    private void pay(String orderInfo) {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
