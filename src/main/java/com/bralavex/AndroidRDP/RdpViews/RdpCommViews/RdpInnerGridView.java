/*
 * A GridView that measures itself to the full height of its content instead of scrolling. It can
 * therefore sit inside a scrolling parent and show every item.
 */
package com.bralavex.AndroidRDP.RdpViews.RdpCommViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Class: RdpInnerGridView
 * 不滚动、按内容全高显示的 GridView（可放在 ScrollView 中）
 **/
public class RdpInnerGridView extends GridView {

    public RdpInnerGridView(Context context) {
        super(context);
    }

    public RdpInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RdpInnerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits.
        // AT_MOST then lets the grid grow as tall as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
