package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served). There is no Alipay here, so payV2
 * answers resultStatus 6001 (user cancelled) and nothing gets paid. Only a test may change that answer,
 * through setTestResultStatus (e.g. "9000" for paid).
 */
public class PayTask {

    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * 支付，返回 resultStatus、result、memo 三项
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once; the Alipay SDK's payV2 blocks until paying ends.
        String resultStatus = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /** 仅供测试：payV2 返回的 resultStatus（默认 "6001" 用户取消） */
    public static void setTestResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }
}
