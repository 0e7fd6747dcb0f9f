/*
 * Counts down 60 seconds in one-second ticks on a text view. Each tick disables the view and shows
 * the remaining seconds, and finishing re-enables it with a retry label. Nothing runs until
 * start() is called.
 */
package com.bralavex.eWorld.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时（60 秒内不可重发）
 */
public class TimeCount extends CountDownTimer {

    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    private TextView mButton;

    public TimeCount(TextView button) {
        super(TOTAL_TIME, INTERVAL);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText("重新获取");
    }
}
