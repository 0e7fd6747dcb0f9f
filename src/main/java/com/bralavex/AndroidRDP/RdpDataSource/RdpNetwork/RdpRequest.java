/*
 * Plain request holder whose fields callers set directly; the full URL and the parameter string
 * are derived on demand.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

/**
 * Class: RdpRequest
 **/
public class RdpRequest {

    /** 请求方式:GET */
	public static final int METHOD_GET    = 1;
    /** 请求方式:POST */
	public static final int METHOD_POST   = 2;
	
    /** mURL */
	public String mURL;

    /** 请求方式.Get or POST */
    public int mMethodType;

    /** mCallBackListener */
    public IRdpNetworkCallBackListener mCallBackListener;

    /** 附带URL */
    public String mExURL;

    /** 请求参数 */
    public RdpRequestParams mRequestParams;

    /**
     * Constructor
     **/
    public RdpRequest()
    {
        this.mExURL = "";
        this.mRequestParams = new RdpRequestParams();
    }

    /** getServiceURL */
    public String getServiceURL()
    {
        // Plain concatenation: mURL "base" and mExURL "/list" give "base/list"; with mExURL left
        // at its default the result is mURL alone.
        return mURL + mExURL;
    }

    /** getParamsString */
    public String getParamsString()
    {
        // Returns an empty string when no global listener is set.
        if (RdpNetwork.getOnGetRequestParamsStringListener() == null)
            return "";

        return RdpNetwork.getOnGetRequestParamsStringListener().onGetRequestParamsString(this);
    }
}
