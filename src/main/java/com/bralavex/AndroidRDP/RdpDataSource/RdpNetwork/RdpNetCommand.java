/*
 * Sends one network request and hands the parsed result to every registered success listener. The
 * constructor builds a single RdpRequest that sends as POST and names this command as its
 * callback. The setters change that request in place, so conditions persist across execute calls
 * until clearConditions is called. On a response, the rs text is parsed with the record key and
 * result type before it is passed on. Failures go to the failed listeners unchanged.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpUtils.DataParser.DataParseUtil;

import java.lang.reflect.Type;

/**
 * Class: RdpNetCommand
 * 单个网络请求：默认 POST，结果按 typeOfResult 解析后交给所有监听者
 **/
public class RdpNetCommand extends RdpCommand implements IRdpNetworkCallBackListener {

    /** Context */
    protected Context mContext;

    /** 结果类型 */
    protected Type mTypeOfResult;

    /** 请求 */
    protected RdpRequest mRequest;

    /** rs 中记录所在的键，为空时 rs 本身即为结果 */
    protected String mRecordKey;

    /**
     * Constructor
     **/
    public RdpNetCommand(Context context, Type typeOfResult) {
        super();
        mContext = context;
        mTypeOfResult = typeOfResult;
        mRequest = new RdpRequest();
        mRequest.mCallBackListener = this;
        mRequest.mMethodType = RdpRequest.METHOD_POST;
    }

    /** 接口地址 */
    public void setServerApiUrl(String url) {
        mRequest.mURL = url;
    }

    /** 清空条件 */
    public void clearConditions() {
        mRequest.mRequestParams.clear();
    }

    /** 设置条件：File 作为文件上传，其它转为字符串，null 为 "" */
    public void setCondition(String key, Object value) {
        mRequest.mRequestParams.put(key, value);
    }

    /** 请求方式：1 GET，2 POST（默认） */
    public void setMethodType(int methodType) {
        mRequest.mMethodType = methodType;
    }

    /** rs 中记录所在的键 */
    public void setRecordKey(String recordKey) {
        mRecordKey = recordKey;
    }

    /** 结果是否为数组（不必设置：解析按 typeOfResult 进行） */
    public void setResultIsArray(boolean resultIsArray) {
    }

    /**
     * 执行请求
     **/
    public void execute() {
        // The command itself is the request tag, so listeners receive this command as their
        // reqKey.
        RdpNetwork.addRequest(this, mRequest);
    }

    @Override
    public void onResult(Object requestTag, RdpResponseResult result) {
        // The parsed value is passed on as a plain Object; listeners cast it according to the type
        // given to the constructor.
        Object data = DataParseUtil.parseData(result.getData(), mRecordKey, mTypeOfResult);
        for (OnCommandSuccessedListener l : mListOnSuccessedListener) {
            l.onCommandSuccessed(requestTag, result, data);
        }
    }

    @Override
    public void onErrorResult(Object requestTag, RdpResponseResult result) {
        for (OnCommandFailedListener l : mListOnFailedListener) {
            l.onCommandFailed(requestTag, result);
        }
    }
}
