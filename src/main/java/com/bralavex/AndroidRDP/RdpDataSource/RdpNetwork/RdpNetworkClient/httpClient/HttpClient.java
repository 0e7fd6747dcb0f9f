/*
 * Builds one Apache HttpClient with 20-second timeouts and a pooled connection manager whose
 * socket registry holds only the http scheme. It also takes its settings from JVM system
 * properties.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.httpClient;

import android.content.Context;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Class: HttpClient
 * RdpHttpClient 使用的 Apache HttpClient（遵循系统代理设置）
 * 只注册 http：httpclient 4.5 的 SSLConnectionSocketFactory 与 Android 自带的旧 org.apache.http.conn.ssl 类冲突
 **/
public class HttpClient {

    /** 超时（毫秒） */
    private static final int TIMEOUT = 20000;

    /** Context */
    protected Context mContext;

    /** Apache HttpClient */
    private org.apache.http.client.HttpClient mHttpClient;

    /**
     * Constructor
     **/
    public HttpClient(Context context) {
        mContext = context;
        // Both the connect timeout and the socket read timeout apply by default to every request
        // made through this client.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT).build();
        // Only this scheme is in the registry, so other schemes have no socket factory in this
        // pool.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        // The pooling manager lets connections be reused across requests made through this
        // instance.
        mHttpClient = HttpClientBuilder.create().useSystemProperties()
                .setConnectionManager(new PoolingHttpClientConnectionManager(registry))
                .setDefaultRequestConfig(config).build();
    }

    /** getHttpClient */
    public org.apache.http.client.HttpClient getHttpClient() {
        return mHttpClient;
    }
}
