package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served). There is no WeChat
 * here, so sendReq answers false (not sent: WeChat not installed) and nothing gets paid. A test may read
 * the request it was sent (getTestLastReq).
 */
public class WXAPIFactory {

    private static volatile BaseReq sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return false;
            }
        };
    }

    /** 仅供测试：最后一次 sendReq 的请求，没有为 null */
    public static BaseReq getTestLastReq() {
        return sLastReq;
    }
}
