/**
 * Stand-in for okhttputils' OkHttpUtils (com.zhy:okhttputils, not served): only what RdpOkHttpClient calls.
 * Requests are handed on to okhttp3; callbacks answer on the Android main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    /** 共用的 OkHttpClient */
    private static OkHttpClient sOkHttpClient;

    /** GET 请求 */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** POST 表单（可带文件） */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** POST 字符串 */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** 共用的 OkHttpClient */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
