/** Stand-in for okhttputils' Callback (not served): parses the okhttp3 response off the main thread, then answers on it. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** 在后台线程解析响应 */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /** 下载进度（主线程） */
    public void inProgress(float progress, long total) {
    }
}
