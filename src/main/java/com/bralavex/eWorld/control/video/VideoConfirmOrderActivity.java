/*
 * Confirms an order before payment for four order kinds selected by IPN_ORDER_TYPE. Type 4 is a
 * video album taken from a serialized bean, while types 2, 3 and 5 show a fixed drawable with a
 * title and price from the intent. Submitting posts an order-add request carrying the token,
 * amount, payment method, order type and goods id. On success, the response data goes either to
 * Alipay through PayUtil or is parsed into a WeChat PayReq. The activity listens on EventBus from
 * initActivity until onDestroy and closes when a PayEvent arrives.
 */
package com.bralavex.eWorld.control.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.DataParser.DataParseUtil;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.event.PayEvent;
import com.bralavex.eWorld.utils.PayUtil;
import com.bralavex.eWorld.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 确认订单
 */
public class VideoConfirmOrderActivity extends RdpBaseActivity {
    @ViewInject(R.id.tv_total_price)
    TextView tv_total_price;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tv_time_length)
    TextView tv_intro;
    @ViewInject(R.id.tv_author)
    TextView tv_author;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_total)
    TextView tv_total;
    @ViewInject(R.id.tv_real_price)
    TextView tv_real_price;
    @ViewInject(R.id.rg_payment)
    RadioGroup rg_payment;

    // 传过来的参数
    public static final String IPN_ORDER_TYPE = "IPN_ORDER_TYPE";
    /**
     * These are the intent extra keys that callers use to pass the album bean, title and price.
     */
    public static final String IPN_VIDEO_BEAN = "IPN_VIDEO_BEAN";
    public static final String IPN_ORDER_TITLE = "IPN_ORDER_TITLE";
    public static final String IPN_ORDER_PRICE = "IPN_ORDER_PRICE";
    /**
     * The value defaults to 0 when the extra is missing, which falls into the switch's default
     * branch and leaves the price at 0.
     */
    public int mOrderType;

    private Context context;
    /**
     * This starts as an empty bean and is replaced only for order type 4, the only type that reads
     * its id on submit.
     */
    private VideoAlbumDetailBean mVideoAlbumDetailBean = new VideoAlbumDetailBean();

    /**
     * This stays 0 unless the switch sets it, and it is sent unchanged as the order amount.
     */
    private double mPrice = 0;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("确认订单");
        addMasterView(R.layout.video_order_confirm);
        RdpAnnotationUtil.inject(this);
        context = this;
        mOrderType = getIntent().getIntExtra(IPN_ORDER_TYPE, 0);

        // Registration here has to be paired with the unregister in onDestroy so that PayEvent
        // delivery stops once the activity is gone.
        EventBus.getDefault().register(this);

        switch (mOrderType) {
            case 4:
                mVideoAlbumDetailBean = (VideoAlbumDetailBean) getIntent().getSerializableExtra(IPN_VIDEO_BEAN);
                RdpImageLoader.displayImage(mVideoAlbumDetailBean.cover, iv_pic);
                tv_title.setText("" + mVideoAlbumDetailBean.name);
                // Album prices depend on the current user, while the other types take a fixed
                // price from the intent.
                mPrice = mVideoAlbumDetailBean.getPrice((UserBean) getCurrUser());
                tv_count.setText(mVideoAlbumDetailBean.trade_times + "人在学");
                break;
            case 3:
                iv_pic.setImageResource(R.drawable.member_level_2);
                tv_title.setText(getIntent().getStringExtra(IPN_ORDER_TITLE));
                mPrice = getIntent().getDoubleExtra(IPN_ORDER_PRICE, 0);
                tv_count.setText("");
                break;
            case 5:
                iv_pic.setImageResource(R.drawable.member_level_3);
                tv_title.setText(getIntent().getStringExtra(IPN_ORDER_TITLE));
                mPrice = getIntent().getDoubleExtra(IPN_ORDER_PRICE, 0);
                tv_count.setText("");
                break;
            case 2:
                iv_pic.setImageResource(R.drawable.merchant_level_2);
                tv_title.setText(getIntent().getStringExtra(IPN_ORDER_TITLE));
                mPrice = getIntent().getDoubleExtra(IPN_ORDER_PRICE, 0);
                tv_count.setText("");
                break;
            default:
                break;
        }
        // Both price fields show the same formatted value; an unknown order type formats "0.0".
        tv_price.setText(Utils.formatMoneyStr("" + mPrice));
        tv_real_price.setText(tv_price.getText());
    }

    @OnClick(R.id.tv_submit)
    void submitOrder(View view) {
        showLoadingDialog("");
        // A String result type leaves the response data as raw text, which the success handler
        // then parses itself.
        RdpNetCommand netCommand = new RdpNetCommand(this, new TypeToken<String>() {
        }.getType());
        // Registering this activity routes the outcome to onCommandSuccessed, or to the inherited
        // failure handler.
        netCommand.registerOnCommandSuccessedListener(this);
        netCommand.registerOnCommandFailedListener(this);
        netCommand.setServerApiUrl(UrlConstant.API_ORDER_ADD);
        netCommand.clearConditions();
        netCommand.setCondition("token", getCurrUserKeyValue());
        netCommand.setCondition("amount", mPrice);
        // Any button other than rb_alipay, including none being checked, sends "wechat".
        if (rg_payment.getCheckedRadioButtonId() == R.id.rb_alipay) {
            netCommand.setCondition("payment", "alipay");
        } else {
            netCommand.setCondition("payment", "wechat");
        }
        netCommand.setCondition("order_type", mOrderType);
        // Only album orders carry a goods id; every other type sends 0.
        if (mOrderType == 4) {
            netCommand.setCondition("goods_id", mVideoAlbumDetailBean.id);
        } else {
            netCommand.setCondition("goods_id", 0);
        }

        netCommand.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult responseResult, Object respObj) {
        super.onCommandSuccessed(reqKey, responseResult, respObj);
        // The route is chosen from the button that is checked when the response arrives, not from
        // the choice made at submit time.
        if (rg_payment.getCheckedRadioButtonId() == R.id.rb_alipay) {
            // 发起支付宝支付
            PayUtil mPayUtil = new PayUtil(this);
            // Alipay receives only the "android" field of the response data.
            String orderInfo = DataParseUtil.getJsonString(responseResult.getData(), "android");
            mPayUtil.aliPayV2(orderInfo);
        } else {
            // WeChat receives the whole response data, which must be a JSON object holding the
            // keys read in wxPay.
            wxPay(responseResult.getData());
        }
    }

    /**
     * 描述: 微信支付
     */
    private void wxPay(String orderInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            // If the text is not JSON or any key is missing, a JSONException is caught and no
            // request is sent.
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data"; // optional
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, and any PayEvent closes
     * the page whatever it contains.
     */
    public void onEventMainThread(PayEvent event) {
        // 收到支付事件后关闭页面
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops events from reaching this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
