/*
 * Gives network clients a shared request lifecycle. addRequest records each request under a
 * caller-chosen key in mRequestMap and hands it to the subclass's executeRequest. When the request
 * finishes, the subclass reports back through dealResultData, which drops the key, builds an
 * RdpResponseResult from the exception or the response text, and routes it to the request's own
 * listener.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.IRdpNetworkCallBackListener;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpRequest;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RdpNetworkClient {
    RdpRequest mRequest;
    /**
     * setCallBackListener stores this listener, but dealResultData reports to each request's own
     * mCallBackListener instead.
     */
    IRdpNetworkCallBackListener mCallBackListener;
    protected HashMap<Object, RdpRequest> mRequestMap = new HashMap<>();

    public void addRequest(Object keyTag, RdpRequest rdpRequest) {
        // A key already in flight goes to cancelRequest first, and put then replaces its entry, so
        // the map holds at most one request per key.
        if (mRequestMap.containsKey(keyTag)) {
            this.cancelRequest(keyTag);
        }
        mRequestMap.put(keyTag, rdpRequest);
        executeRequest(keyTag, rdpRequest);
    }

    public void cancelRequest(Object keyTag) {

    }

    protected abstract void executeRequest(Object keyTag, RdpRequest rdpRequest);

    protected void setCallBackListener(IRdpNetworkCallBackListener callbackListener) {
        this.mCallBackListener = callbackListener;
    }

    /**
     * An exception takes priority over any text. HttpException supplies its status code and any
     * other exception its hash code. Otherwise only a parsed code of exactly 1 calls onResult; a
     * body without a code field parses to -1 and goes to onErrorResult.
     */
    protected void dealResultData(Object keyTag,RdpRequest rdpRequest, String response,Exception mException ) {
        mRequestMap.remove(keyTag); // 请求已结束
        if(mException != null)
        {
            RdpResponseResult result = new RdpResponseResult();

            if (mException instanceof HttpException)
                result.setCode(((HttpException) mException).mErrorCode);
            else
                result.setCode(mException.hashCode());
            result.setMsg(mException.getMessage());
            rdpRequest.mCallBackListener.onErrorResult(keyTag, result);
        }
        else {
            RdpResponseResult result = stringToRdpResponseResult(response);
            {
                // A null or empty response parses to null and is reported as code 0 with a fixed
                // failure message.
                if (result == null) {
                    result = new RdpResponseResult();
                    result.setCode(0);
                    result.setMsg("网络请求失败！");
                }
                if (result.getCode() == 1)
                    rdpRequest.mCallBackListener.onResult(keyTag, result);
                else
                    rdpRequest.mCallBackListener.onErrorResult(keyTag, result);
            }
        }
    }


    /**
     * Returns null only for null or empty input, and stores the raw text before parsing so it
     * survives a parse failure.
     */
    protected RdpResponseResult stringToRdpResponseResult(String response) {
        RdpResponseResult result = null;
        if (response == null || response.isEmpty())
            return result;
        result = new RdpResponseResult();
        result.setResponseResult(response);
        try {
            this.parseJson(response, result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void parseJson(String responseData, RdpResponseResult responseResult) throws IOException {
        // A parser registered on RdpNetwork fully replaces the JSON defaults below.
        if (RdpNetwork.mOnResponse2ResponseResultListener != null)
        {
            RdpNetwork.mOnResponse2ResponseResultListener.onParseResponseString(responseData,responseResult);
            return;
        }
        try {
            JSONObject allResult = new JSONObject(responseData);
            // Missing fields fall back to code -1, empty msg and rs, and a total count of 0.
            responseResult.setCode(allResult.optInt("code", -1));
            responseResult.setMsg(allResult.optString("msg"));
            responseResult.setData(allResult.optString("rs"));
            responseResult.setTotalCount(allResult.optInt("totalSize", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Carries the HTTP status so dealResultData can report it as the result code.
     */
    public class HttpException extends IOException {
        int mErrorCode;

        public HttpException(int errorCode, String message)
        {
            super(message);
            mErrorCode = errorCode;
        }
    }
}
