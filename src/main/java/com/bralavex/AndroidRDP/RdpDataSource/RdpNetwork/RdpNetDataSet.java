/*
 * Loads records page by page into the inherited list and keeps the total count from the server
 * reply. request stores the page number in the "page" condition, sends it, and remembers both that
 * page and a new tag object. When a reply arrives, it is dropped unless its tag matches. A
 * matching page-1 reply replaces the records, and later pages are appended. Then the total and the
 * current page are updated, and listeners receive the whole list. Data set with setExtendData
 * takes the same state path without any request.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpDataSource.RdpDataSet;
import com.bralavex.AndroidRDP.RdpUtils.DataParser.DataParseUtil;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * Class: RdpNetDataSet
 * 分页的网络记录集：open() 取第一页并替换记录，openNextPage() 取下一页并追加；
 * 条件 "page" 为页码，服务器的 totalSize 为记录总数
 **/
public class RdpNetDataSet extends RdpDataSet implements IRdpNetworkCallBackListener {

    /** Context */
    protected Context mContext;

    /** 结果类型（记录列表的类型） */
    protected Type mTypeOfResult;

    /** 请求 */
    protected RdpRequest mRequest;

    /** rs 中记录所在的键，为空时 rs 本身即为记录数组 */
    protected String mRecordKey;

    /** 已取得的页 */
    protected int mPage;

    /** 正在请求的页 */
    private int mRequestPage;

    /** 最近一次请求的标记：之前请求迟到的应答不再处理 */
    private Object mRequestTag;

    /**
     * Constructor
     **/
    public RdpNetDataSet(Context context, Type typeOfResult) {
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

    /** 结果类型 */
    public void setTypeOfResult(Type typeOfResult) {
        mTypeOfResult = typeOfResult;
    }

    /**
     * 打开：取第一页，成功后替换记录
     **/
    public void open() {
        request(1);
    }

    /**
     * 取下一页，成功后追加记录
     **/
    public void openNextPage() {
        // mPage starts at 0, so calling this before any page has loaded asks for page 1, and that
        // reply replaces the records.
        request(mPage + 1);
    }

    /**
     * 是否还有下一页（已有记录数小于 totalSize）
     **/
    public boolean hasNextPage() {
        // For example, 20 loaded of 45 gives true. Before any reply, both values are 0 and the
        // result is false.
        return mDataList.size() < mTotalCount;
    }

    /**
     * 设置本地记录（不访问网络），记录总数即为其条数
     **/
    public void setExtendData(List<?> data) {
        setData(data);
        // Making the total equal the size means hasNextPage is false afterwards, and mPage 1 means
        // a later openNextPage asks for page 2.
        mTotalCount = mDataList.size();
        mPage = 1;
    }

    /** 发送第 page 页的请求 */
    protected void request(int page) {
        // Recorded before sending so onResult knows whether to replace the records or append to
        // them.
        mRequestPage = page;
        // This overwrites the previous "page" value in the shared condition map.
        mRequest.mRequestParams.put("page", page);
        // Each call makes a new tag object, so only the reply to the latest request has a matching
        // identity.
        RdpNetwork.addRequest(mRequestTag = new Object(), mRequest);
    }

    @Override
    public void onResult(Object requestTag, RdpResponseResult result) {
        // Drops superseded replies. For example, if a refresh for page 1 is sent while page 3 is
        // still in flight, the page-3 reply arrives with the old tag and is ignored.
        if (requestTag != mRequestTag)
            return;
        Object data = DataParseUtil.parseData(result.getData(), mRecordKey, mTypeOfResult);
        if (mRequestPage == 1)
            mDataList.clear();
        // A parsed collection adds all its elements, a single object adds one record, and null
        // adds nothing.
        if (data instanceof Collection)
            mDataList.addAll((Collection<?>) data);
        else if (data != null)
            mDataList.add(data);
        // Taking the larger value stops the total from falling below what is already loaded. For
        // example, totalSize 0 with 20 records gives 20, so hasNextPage becomes false.
        mTotalCount = Math.max(result.getTotalCount(), mDataList.size());
        // The page advances only on success, so after a failed page the next openNextPage asks for
        // the same page again.
        mPage = mRequestPage;

        for (OnCommandSuccessedListener l : mListOnSuccessedListener) {
            // Listeners get the live list of all records, not only the page just parsed.
            l.onCommandSuccessed(requestTag, result, mDataList);
        }
    }

    @Override
    public void onErrorResult(Object requestTag, RdpResponseResult result) {
        // Records, page and total are left as they were.
        for (OnCommandFailedListener l : mListOnFailedListener) {
            l.onCommandFailed(requestTag, result);
        }
    }
}
