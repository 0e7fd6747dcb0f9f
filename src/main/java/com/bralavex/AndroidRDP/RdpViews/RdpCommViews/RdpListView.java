/*
 * Pull-to-refresh data set view whose inner list is a ListView, which it also exposes directly.
 */
package com.bralavex.AndroidRDP.RdpViews.RdpCommViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Class: RdpListView
 * 可下拉刷新的 ListView
 **/
public class RdpListView extends RdpDataSetView<ListView> {

    /**
     * Constructor
     **/
    public RdpListView(Context context) {
        super(context);
    }

    /**
     * Constructor
     **/
    public RdpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /** 内含的 ListView */
    public ListView getListView() {
        return mRefreshableView;
    }

    @Override
    public int getHeaderViewsCount() {
        // This reports the ListView's real header count, so callers can subtract it from clicked
        // positions.
        return mRefreshableView.getHeaderViewsCount();
    }
}
