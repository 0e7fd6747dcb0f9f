/*
 * Takes a receipt amount from the merchant, previews the fee as the amount times the logged-in
 * merchant's rate, and submits a chanpay order to the server. Outside release builds a test
 * checkbox can mark the order as a test, and then the reply simply closes the screen. Otherwise
 * the pay_url from the reply is passed to ReceiptPayActivity under the qrUrl key and this screen
 * closes. check() must pass before submission, and it stores the parsed amount that the request
 * sends.
 */
package com.bralavex.eWorld.control.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpUtils.DataParser.DataParseUtil;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.Constant;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.Utils;
import com.bralavex.eWorld.view.ChangedWatcher;
import com.bralavex.eWorld.view.listener.TextChangedWatcherListener;

import java.lang.reflect.Type;

public class ReceiptActivity extends RdpBaseActivity {
    @ViewInject(R.id.et_amount)
    EditText et_amount;
    @ViewInject(R.id.tv_payment_way)
    TextView tv_payment_way;
    @ViewInject(R.id.tv_fee)
    TextView tv_fee;
    @ViewInject(R.id.chkTest)
    CheckBox chkTest;
    @ViewInject(R.id.base_layout)
    LinearLayout base_layout;

    /**
     * Set only by a passing check(); doPay sends this parsed value, not the raw text.
     */
    private double amount = 0.00;
    private double rate = 0.01;
    private int payment = 1;//收款方式
    private int contentMaxLength = 20;//限制输入长度

    private String[] paymentArray = new String[0];
    private String[] paymentValues = {"chanpay"};

    @Override
    protected void initActivity() {
        setFuncTitle("输入金额");
        addMasterView(R.layout.receipt);
        RdpAnnotationUtil.inject(this);

        // Replaces the 0.01 default with the current user's merchant rate, so the fee preview
        // follows the account rather than the field initializer.
        rate = ((UserBean) getCurrUser()).getMerchantInfo().rate;

        //值变化
        et_amount.addTextChangedListener(new ChangedWatcher(et_amount, contentMaxLength, new TextChangedWatcherListener() {
            @Override
            public void onChange() {
                String tmp = et_amount.getText().toString();
                if (Utils.isEmpty(tmp) || ".".equals(tmp)) {
                    tmp = "0.00";
                }
                // For example, amount 250 with rate 0.006 gives 1.5 before Utils.formatDecimal;
                // empty text or a lone dot counts as 0.00, so the fee shows zero.
                tv_fee.setText(Utils.formatDecimal(Utils.mul(tmp, Double.toString(rate))));
            }
        }));

        // In release builds the test option is hidden from the user.
        if (Constant.isReleaseEnvironment()) {
            chkTest.setVisibility(View.GONE);
        }
    }

    private boolean check() {
        String amountValue = et_amount.getText().toString().trim();
        String counterFeeValue = tv_fee.getText().toString().trim();

        // Empty text and a lone dot are rejected first because Double.valueOf cannot parse them;
        // any value that parses to zero or less is rejected next.
        if (Utils.isEmpty(amountValue) || ".".equals(amountValue)) {
            showToastMsg("请输入收款金额");
        }
        else if (Double.valueOf(amountValue) <= 0.00)
        {
            showToastMsg("请输入大于0.00的收款金额");
        }
        else
        {
            amount = Double.valueOf(amountValue);
            return true;
        }

        return false;
    }

    @OnClick(R.id.btn_commit)
    public void doPay(View view) {
        if (check()) {
            showLoadingDialog("");
            //请求网络服务器入口函数
            Type typeResult = new TypeToken<String>() {}.getType();
            RdpNetCommand netCommand = new RdpNetCommand(this, typeResult);
            netCommand.registerOnCommandSuccessedListener(this);
            netCommand.registerOnCommandFailedListener(this);

            netCommand.setServerApiUrl(UrlConstant.API_ORDER_ADD);
            netCommand.clearConditions();
            netCommand.setCondition("token", getCurrUserKeyValue());
            netCommand.setCondition("amount", amount);
            netCommand.setCondition("order_type", 1);
            netCommand.setCondition("payment", "chanpay");
            if (chkTest.isChecked()) {
                netCommand.setCondition("is_test", 1);
            }
            netCommand.execute();
        }
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        // The checkbox is read again when the reply arrives, and it decides between ending the
        // test and showing the payment code.
        if (chkTest.isChecked()) {
            showToastMsg("成功模拟测试收款！");
            finish();
        } else {
            String pay_url = DataParseUtil.getJsonString(result.getData(), "pay_url");
            Bundle bundle = new Bundle();
            bundle.putString("qrUrl", pay_url);
            showActivity(this, ReceiptPayActivity.class, bundle);
            finish();
        }
    }
}
