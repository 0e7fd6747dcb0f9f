package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served).
 */
public interface IWXAPI {

    /**
     * 发送请求到微信，返回是否发送成功
     */
    boolean sendReq(BaseReq req);
}
