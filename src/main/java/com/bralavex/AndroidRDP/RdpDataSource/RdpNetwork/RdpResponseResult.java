/*
 * Holds one server reply: result code, message, raw rs text and total count. A factory builds the
 * reply used when there is no network.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import android.text.TextUtils;

/**
 * Class: RdpResponseResult
 * 服务器返回的信封 {code, msg, rs, totalSize}
 **/
public class RdpResponseResult {

    /** 无网络时的结果码 */
    public static final int CODE_NO_NETWORK = -2;

    /** 结果码，1 为成功 */
    private int mCode;

    /** 消息 */
    private String mMsg;

    /** rs 的原始文本 */
    private String mData;

    /** 记录总数（totalSize） */
    private int mTotalCount;

    /**
     * 无网络时的结果
     **/
    public static RdpResponseResult createNoNetworkResponse() {
        // The no-network result has code -2 and a fixed message; its data stays null and its total
        // stays 0.
        RdpResponseResult result = new RdpResponseResult();
        result.setCode(CODE_NO_NETWORK);
        result.setMsg("网络不可用，请检查网络设置");
        return result;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    /** 消息为空时返回默认提示 */
    public String getMsg() {
        // An empty or null message is replaced with a generic failure text, so a toast built from
        // it always has text.
        if (TextUtils.isEmpty(mMsg))
            return "网络请求失败";
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * The raw rs text, which callers parse with DataParseUtil.
     */
    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /** 原始响应（框架的网络客户端设置，不保留） */
    public void setResponseResult(String responseResult) {
    }

    /** 请求地址（框架的网络客户端设置，不保留） */
    public void setUrl(String url) {
    }
}
