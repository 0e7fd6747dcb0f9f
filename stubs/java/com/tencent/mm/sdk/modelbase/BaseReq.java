package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served): the base type of a request
 * passed to IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
