/*
 * Displays one order's details. initActivity reads the order ID from the intent extra IPN_ORDER_NO
 * and calls getData, which requests the order with the user's token and that ID.
 * onCommandSuccessed stores a non-null result in mOrderBean, and refreshUI copies its fields into
 * the views, formatting the creation and payment timestamps through formatTime.
 */
package com.bralavex.eWorld.control.settings;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.OrderBean;
import com.bralavex.eWorld.utils.DateUtil;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;

/**
 * 订单详情：按订单ID取详情显示
 */
public class MyOrderDetailActivity extends RdpBaseActivity {

    // 传过来的参数
    public static final String IPN_ORDER_NO = "IPN_ORDER_NO";//订单ID

    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_order_no)
    TextView tv_order_no;
    @ViewInject(R.id.tv_status)
    TextView tv_status;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_payment)
    TextView tv_payment;
    @ViewInject(R.id.tv_created_time)
    TextView tv_created_time;
    @ViewInject(R.id.tv_pay_time)
    TextView tv_pay_time;

    private int mOrderId;
    private OrderBean mOrderBean;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("订单详情");
        addMasterView(R.layout.my_order_detail_activity);
        RdpAnnotationUtil.inject(this);

        // Read with getIntExtra, so the caller must put an int. A missing extra gives 0, which is
        // still sent as the id.
        mOrderId = getIntent().getIntExtra(IPN_ORDER_NO, 0);
        getData();
    }

    private void getData() {
        showLoadingDialog("");

        Type typeResult = new TypeToken<OrderBean>() {
        }.getType();
        RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_GET_DETAIL_ORDER);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("id", mOrderId);
        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        // A null result leaves the views as laid out and mOrderBean unset, so refreshUI is only
        // reached with real data.
        if (data != null) {
            mOrderBean = (OrderBean) data;
            refreshUI();
        }
    }

    private void refreshUI() {
        RdpImageLoader.displayImage(mOrderBean.cover, iv_pic);
        tv_title.setText(mOrderBean.album_name);
        tv_order_no.setText("订单号：" + mOrderBean.order_no);
        tv_status.setText(mOrderBean.getStatus());
        tv_price.setText(mOrderBean.getAmountStr());
        // Payment code 1 shows the WeChat label; every other value, including 0, shows the Alipay
        // label.
        tv_payment.setText("支付方式：" + (mOrderBean.payment == 1 ? "微信" : "支付宝"));
        tv_created_time.setText("下单时间：" + formatTime(mOrderBean.created_time));
        tv_pay_time.setText("付款时间：" + formatTime(mOrderBean.pay_time));
    }

    /** 时间戳（秒）转时间字符串，未付款的订单没有付款时间 */
    private String formatTime(String timestamp) {
        // An empty timestamp becomes an empty string instead of being converted, so an unpaid
        // order shows just the label.
        return Utils.isEmpty(timestamp) ? "" : DateUtil.timeStampToDate(timestamp);
    }
}
