/*
 * Keeps the records of a result set in a list owned by the set, plus a total count that may be
 * larger than the records loaded so far. Subclasses such as the network data set fill both fields.
 */
package com.bralavex.AndroidRDP.RdpDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: RdpDataSet
 * 记录集基类
 **/
public class RdpDataSet extends RdpCommand {

    /** 记录（适配器显示的就是这个列表） */
    protected ArrayList<Object> mDataList = new ArrayList<Object>();

    /** 记录总数 */
    protected int mTotalCount;

    /**
     * Constructor
     **/
    public RdpDataSet() {
        super();
    }

    /** 记录列表 */
    public ArrayList<Object> getData() {
        return mDataList;
    }

    /**
     * 替换记录（传入的就是本记录集的列表时不变）
     **/
    public void setData(List<?> data) {
        // Without this guard, clearing mDataList first would also empty the very list about to be
        // copied from.
        if (data == mDataList)
            return;
        mDataList.clear();
        if (data != null)
            mDataList.addAll(data);
    }

    /** 第 index 条记录 */
    public Object getRecord(int index) {
        return mDataList.get(index);
    }

    /** 已有记录数 */
    public int getRecordCount() {
        return mDataList.size();
    }

    /** 记录总数 */
    public int getTotalCount() {
        return mTotalCount;
    }

    /** 删除记录 */
    public void remove(Object record) {
        // The total goes down only when a record was actually removed, which keeps "loaded <
        // total" meaningful. For example, with 10 loaded of 25, one removal leaves 9 of 24.
        if (mDataList.remove(record))
            mTotalCount--;
    }
}
