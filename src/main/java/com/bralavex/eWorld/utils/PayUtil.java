/*
 * Runs an Alipay payment by calling PayTask.payV2 on a new background thread and passing the
 * result map back in a Message to PayHandler. PayHandler then shows a toast and finishes the
 * activity on success. The handler is created with the no-argument Handler constructor, so it
 * binds to the Looper of the thread that builds PayUtil, and that thread must have one.
 */
package com.bralavex.eWorld.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;

import java.util.Map;

/**
 * Description: 支付宝支付
 */
public class PayUtil {

    RdpBaseActivity mActivity;
    PayHandler mPayHandler;


	/**
	 * 传入发起支付的 Activity
	 */
	public PayUtil(RdpBaseActivity activity) {
        mActivity = activity;
        mPayHandler = new PayHandler();
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	public void aliPayV2(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until the payment ends, which is why it runs off the calling
				// thread.
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				// The result map travels as msg.obj, tagged with SDK_PAY_FLAG so handleMessage can
				// cast it back.
				msg.obj = result;
				mPayHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}



	public class PayHandler extends Handler {

		public PayHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
						// Only success closes the activity; on failure it stays open.
						mActivity.finish();
					} else {
						// 判断resultStatus 为非9000则视为支付失败
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}

				// Messages with any other what value are ignored.
				default:
					break;
			}
		}
	}


}
