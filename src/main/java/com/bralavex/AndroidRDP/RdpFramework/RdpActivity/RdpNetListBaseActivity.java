/*
 * Builds a list or grid screen backed by a paged network data set. The data set, the adapter and
 * the view are created in onBeforeInitActivity, and both success and failure replies come back to
 * this activity. The adapter is bound only after initActivity, so the subclass can set the row
 * layout first. The first load is started in onAfterInitActivity. Each reply refreshes the adapter
 * and stops the view's refresh indicator.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpActivity;

import android.os.Bundle;
import android.view.View;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetDataSet;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpDataSetView;
import com.bralavex.eWorld.R;

import java.util.ArrayList;

/**
 * Class: RdpNetListBaseActivity
 * 列表/网格界面：mDataSet（网络记录集）、mAdapter（显示 mDataSet 的记录）、mDataSetView（列表视图）
 * 三者在 initActivity 之前建好；initActivity 之后绑定适配器；onAfterInitActivity 中 openDataSet() 首次加载；
 * 下拉刷新重新打开第一页，滚动到底部且 totalSize 表明还有记录时取下一页
 **/
public class RdpNetListBaseActivity extends RdpBaseActivity implements RdpAdapter.OnRefreshItemViewsListener {

    /** 适配器 */
    protected RdpAdapter mAdapter;

    /** 记录集 */
    protected RdpNetDataSet mDataSet;

    /** 列表视图（RdpListView 或 RdpGridView） */
    protected RdpDataSetView<?> mDataSetView;

    @Override
    protected void onBeforeInitActivity() {
        super.onBeforeInitActivity();
        // Mode 2 picks the grid layout, and any other value picks the list layout; the root of
        // each layout must be an RdpDataSetView.
        mDataSetView = (RdpDataSetView<?>) addMasterView(getDataSetViewMode() == 2
                ? R.layout.rdp_grid_layout : R.layout.rdp_list_layout);

        // ArrayList.class makes each page parse into a list; a subclass can change it with
        // setTypeOfResult before opening.
        mDataSet = new RdpNetDataSet(this, ArrayList.class);
        mDataSet.registerOnCommandSuccessedListener(this);
        mDataSet.registerOnCommandFailedListener(this);

        // Reads straight from mDataSet, so replaced or appended records show after
        // notifyDataSetChanged. No row layout is set here, and the subclass must call
        // setItemLayoutID before rows are drawn.
        mAdapter = new RdpAdapter(this) {
            @Override
            public int getCount() {
                return mDataSet.getRecordCount();
            }

            @Override
            public Object getItem(int position) {
                return mDataSet.getRecord(position);
            }
        };
        // With the default false return, rows fall back to the adapter's empty refreshItemViews,
        // so subclasses fill rows by overriding onRefreshItemViews.
        mAdapter.setListener(this);

        mDataSetView.setDataSet(mDataSet);
    }

    @Override
    void onInitActivityFinished() {
        super.onInitActivityFinished();
        // Bound after initActivity so the subclass's setup there takes effect before the first
        // getView.
        mDataSetView.setAdapter(mAdapter);
    }

    @Override
    protected void onAfterInitActivity(Bundle savedInstanceState) {
        super.onAfterInitActivity(savedInstanceState);
        openDataSet();
        // Redraws at once, so records set locally with setExtendData show without a network reply.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 打开记录集（子类设置接口地址、条件、结果类型后调用 mDataSet.open()）
     **/
    protected void openDataSet() {
    }

    /**
     * 列表模式：1 列表（RdpListView），2 网格（RdpGridView）
     **/
    protected int getDataSetViewMode() {
        return 1;
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        return false;
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        // The data set has already replaced or appended its records, so redrawing shows the new
        // page.
        mAdapter.notifyDataSetChanged();
        mDataSetView.onRefreshComplete();
    }

    @Override
    public void onCommandFailed(Object reqKey, RdpResponseResult result) {
        super.onCommandFailed(reqKey, result);
        // Records stay as they were; only the refresh indicator is stopped.
        mDataSetView.onRefreshComplete();
    }
}
