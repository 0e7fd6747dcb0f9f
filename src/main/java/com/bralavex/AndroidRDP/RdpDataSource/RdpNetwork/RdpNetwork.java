/*
 * Static entry point for network requests: initialize stores the Context and picks the client,
 * either a default RdpOkHttpClient or one that is passed in, and the other calls share that state.
 * addRequest checks connectivity first and answers offline requests itself through the request's
 * error callback. Otherwise it runs the optional before-execute hook and hands the request to the
 * client. Global listeners set here shape every request, such as the one that builds the parameter
 * string RdpRequest reads.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.RdpNetworkClient;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.okHttpClient.RdpOkHttpClient;
import com.bralavex.AndroidRDP.RdpUtils.NetUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashSet;

/**
 * Class: RdpNetwork
 **/
public class RdpNetwork {

    /** 派生容器实现类实例*/
    protected static RdpNetworkClient mRdpNetworkClient;

    /** Context */
    private static Context mContext;

    /** 监听response到Result的转换 */
    public static OnResponse2ResponseResultListener mOnResponse2ResponseResultListener;

    /** 监听参数规则 */
    private static OnGetRequestParamsStringListener mOnGetRequestParamsStringListener;

    /** BeforeNetworkExecuteListener */
    private static BeforeNetworkExecuteListener mBeforeNetworkExecuteListener;

    /**
     * initialize
     **/
    public static void initialize(Context context)
    {
        // Either initialize overload must run before addRequest or cancelRequest; a later call
        // replaces the Context and client for all later requests.
        mContext = context;
        mRdpNetworkClient = new RdpOkHttpClient();
    }

    /**
     * initialize
     **/
    public static void initialize(Context context, RdpNetworkClient networkClient)
    {
        mContext = context;
        mRdpNetworkClient = networkClient;
    }

    /**
     * 添加网络请求，无网络时直接回调错误结果
     **/
    public static void addRequest(Object requestTag, RdpRequest request) {
        // Offline path: the request never reaches the client; a no-network result carrying the
        // request's base URL goes synchronously to onErrorResult, so mCallBackListener must be
        // set.
        if (NetUtil.isNetworkAvailable(mContext) == false) {
            RdpResponseResult responseResult;
            responseResult = RdpResponseResult.createNoNetworkResponse();
            responseResult.setUrl(request.mURL);
            request.mCallBackListener.onErrorResult(requestTag, responseResult);
        } else {

            // The optional hook runs only when online, just before dispatch, so it can still
            // change the request's URL or parameters.
            if (mBeforeNetworkExecuteListener != null) {
                mBeforeNetworkExecuteListener.beforeNetworkExecute(request);
            }

            RdpNetwork.getNetworkClient().addRequest(requestTag, request);
        }

    }

    /**
     * 下载请求
     **/
    public static void downloadRequest(Object requestTag, RdpRequest request) {

    }

    /**
     * 取消网络请求
     **/
    public static void cancelRequest(Object requestTag) {
        RdpNetwork.getNetworkClient().cancelRequest(requestTag);
    }

    /**
     * 监听response到Result的转换
     **/
    public static void setOnResponse2ResponseResultListener(OnResponse2ResponseResultListener l)
    {
        mOnResponse2ResponseResultListener = l;
    }

    /** setBeforeNetworkExecuteListener */
    public static void setBeforeNetworkExecuteListener(BeforeNetworkExecuteListener l)
    {
        mBeforeNetworkExecuteListener = l;
    }

    /**
     * 监听参数规则
     **/
    public static void setOnGetRequestParamsStringListener(OnGetRequestParamsStringListener l) {
        mOnGetRequestParamsStringListener = l;
    }

    /**
     * 监听参数规则
     **/
    public static OnGetRequestParamsStringListener getOnGetRequestParamsStringListener() {
        return mOnGetRequestParamsStringListener;
    }

    /**
     * 获得NetworkClient实例
     * @return getNetworkClient
     **/
    public static RdpNetworkClient getNetworkClient() {
        // Without initialize this prints a message and returns null, so addRequest and
        // cancelRequest then fail with NullPointerException.
        if (mRdpNetworkClient == null)
        {
            System.err.println("not init Network Request instance!");
            return null;
        }

        return mRdpNetworkClient;
    }

    /**
     * initEncryptKeys
     * */
    public static void initEncryptKeys(HashSet<String> encryptkeys, RSAPublicKey publicKey)
    {
        // Forwards the key set and RSA public key to RdpRequestParams; nothing here stores them.
        RdpRequestParams.initEncryptkeys(encryptkeys, publicKey);
    }


    /**
     * BeforeNetworkExecuteListener
     **/
    public interface BeforeNetworkExecuteListener {
        void beforeNetworkExecute(RdpRequest request);
    }

    /**
     * Interface: OnGetRequestParamsStringListener
     **/
    public interface OnGetRequestParamsStringListener {
        String onGetRequestParamsString(RdpRequest request);
    }
}
