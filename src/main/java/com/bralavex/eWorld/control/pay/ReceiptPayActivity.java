/*
 * Shows the payment image loaded from the qrUrl extra that ReceiptActivity passes in.
 */
package com.bralavex.eWorld.control.pay;

import android.content.Context;
import android.widget.ImageView;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;

public class ReceiptPayActivity extends RdpBaseActivity {
    private String qrUrl = "";
    private Context context;

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("支付");
        addMasterView(R.layout.receipt_pay);

        // Without the extra, the image view stays empty and qrUrl remains an empty string.
        if (getIntent() != null && getIntent().hasExtra("qrUrl")) {
            qrUrl = getIntent().getStringExtra("qrUrl");
            RdpImageLoader.displayImage(qrUrl, (ImageView)findViewById(R.id.iv_pic));
        }
    }
}
