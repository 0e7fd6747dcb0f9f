/*
 * Pull-to-refresh data set view whose inner list is a plain GridView; all pull and paging behavior
 * comes from RdpDataSetView.
 */
package com.bralavex.AndroidRDP.RdpViews.RdpCommViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Class: RdpGridView
 * 可下拉刷新的 GridView
 **/
public class RdpGridView extends RdpDataSetView<GridView> {

    /**
     * Constructor
     **/
    public RdpGridView(Context context) {
        super(context);
    }

    /**
     * Constructor
     **/
    public RdpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        return new GridView(context);
    }
}
