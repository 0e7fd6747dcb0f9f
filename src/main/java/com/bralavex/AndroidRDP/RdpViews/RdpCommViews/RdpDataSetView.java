/*
 * This abstract vertical layout shows a hidden text header above a list that a subclass creates.
 * It adds pull-down refresh and end-of-list paging on top of an RdpNetDataSet.
 * onInterceptTouchEvent claims a downward drag that starts at the top, and onTouchEvent updates
 * the header; a release past the refresh distance reopens the data set. The scroll listener
 * requests the next page when scrolling settles on the last item. mRefreshing and mLoadingMore
 * block new requests until onRefreshComplete, so the owner must call it after every response.
 */
package com.bralavex.AndroidRDP.RdpViews.RdpCommViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetDataSet;
import com.bralavex.eWorld.R;

/**
 * Class: RdpDataSetView
 * 可下拉刷新的记录集视图：内含一个 ListView/GridView（getRefreshableView()）；
 * 在顶部下拉并松开时重新打开数据集，滚动到底部且还有记录时加载下一页，
 * 数据集应答后调用 onRefreshComplete()
 **/
public abstract class RdpDataSetView<T extends AbsListView> extends LinearLayout {

    /** 下拉提示 */
    protected TextView mHeaderView;

    /** 内含的列表 */
    protected T mRefreshableView;

    /** 下拉刷新、加载下一页的数据集 */
    protected RdpNetDataSet mDataSet;

    /** 禁止下拉/上拉 */
    private boolean mForbidPull;

    /** 正在下拉刷新 */
    private boolean mRefreshing;

    /** 正在加载下一页 */
    private boolean mLoadingMore;

    /** 正在下拉 */
    private boolean mPulling;

    /** 按下时的 y */
    private float mDownY;

    /**
     * This is the system touch slop, the movement needed before a drag counts as a pull. It also
     * pads the header.
     */
    private int mTouchSlop;

    /** 松开即刷新的下拉距离 */
    private int mRefreshDistance;

    /**
     * Constructor
     **/
    public RdpDataSetView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     **/
    public RdpDataSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = getResources().getDimensionPixelSize(R.dimen.rdp_pull_refresh_distance);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, mTouchSlop, 0, mTouchSlop);
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This checks only when scrolling stops, so one settled scroll issues at most one
                // request. With 20 items and last visible position 19, it loads; an empty list
                // never fires.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1)
                    onScrolledToEnd();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** 生成内含的列表 */
    protected abstract T createRefreshableView(Context context);

    /** 内含的列表 */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** 记录集视图（即本视图） */
    public View getDatasetView() {
        return this;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mRefreshableView.setOnItemClickListener(l);
    }

    /** 列表头的个数（点击位置包含列表头） */
    public int getHeaderViewsCount() {
        // Without list headers, click positions need no offset; RdpListView returns the real
        // count.
        return 0;
    }

    /** 禁止下拉刷新与加载下一页 */
    public void setForbidPullFunc(boolean forbid) {
        mForbidPull = forbid;
    }

    /** 下拉时重新打开、滚动到底部时加载下一页的数据集 */
    public void setDataSet(RdpNetDataSet dataSet) {
        mDataSet = dataSet;
    }

    /**
     * 刷新或加载完成
     **/
    public void onRefreshComplete() {
        mRefreshing = false;
        mLoadingMore = false;
        mHeaderView.setVisibility(GONE);
    }

    /** 滚动到底部：加载下一页 */
    protected void onScrolledToEnd() {
        // The guards stop a second page request while a refresh or page load is pending, and stop
        // paging past the last page.
        if (mForbidPull || mRefreshing || mLoadingMore || mDataSet == null || !mDataSet.hasNextPage())
            return;
        mLoadingMore = true;
        mDataSet.openNextPage();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass straight to the list, so it scrolls normally.
        if (mForbidPull || mRefreshing)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts. With a slop of 16, a 20-pixel drag down while the
                // list is at the top is claimed as a pull.
                if (ev.getY() - mDownY > mTouchSlop && isAtTop()) {
                    mPulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches outside a pull get ordinary layout handling.
        if (!mPulling)
            return super.onTouchEvent(ev);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeaderView.setVisibility(VISIBLE);
                // The header text switches once the drag passes the refresh distance, telling the
                // user a release will refresh.
                mHeaderView.setText(dy > mRefreshDistance ? R.string.rdp_pull_release : R.string.rdp_pull_down);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // A refresh starts only on ACTION_UP past the distance with a data set present. A
                // cancel or a short pull just hides the header.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > mRefreshDistance && mDataSet != null) {
                    mRefreshing = true;
                    mHeaderView.setText(R.string.rdp_pull_refreshing);
                    mDataSet.open();
                } else {
                    mHeaderView.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    /** 列表是否在顶部 */
    private boolean isAtTop() {
        // An empty list counts as being at the top.
        if (mRefreshableView.getChildCount() == 0)
            return true;
        // The first item must be visible with its top not above the padding, meaning the list is
        // fully scrolled up.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }
}
