/*
 * Adapts a caller-supplied List as rows: setData swaps the list and asks attached views to redraw,
 * and the count and items read straight from it.
 */
package com.bralavex.AndroidRDP.RdpAdapter;

import android.content.Context;

import java.util.List;

/**
 * Class: RdpDataListAdapter
 * 以 List 为数据的适配器
 **/
public class RdpDataListAdapter<T> extends RdpAdapter {

    /** 数据 */
    protected List<T> mData;

    /**
     * Constructor
     **/
    public RdpDataListAdapter(Context context) {
        super(context);
    }

    /**
     * Constructor
     **/
    public RdpDataListAdapter(Context context, int itemLayoutID) {
        super(context, itemLayoutID);
    }

    /**
     * 设置数据并刷新
     **/
    public void setData(List<T> data) {
        // The list is kept by reference, so later changes to it appear only after
        // notifyDataSetChanged.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows, so the view stays empty until setData is
        // called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }
}
