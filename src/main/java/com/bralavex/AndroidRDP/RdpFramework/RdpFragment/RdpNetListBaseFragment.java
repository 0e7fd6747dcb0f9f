/*
 * Builds a network-backed list screen as a fragment. Before the base fragment initializes, it adds
 * the list layout and creates a data set that reports command results back to this fragment. It
 * then wraps that data set in an adapter whose count and items are read straight from it. The
 * adapter is bound only after initialization finishes, and the first load then runs through
 * openDataSet, which subclasses fill in. Each successful response redraws the list and ends the
 * pull or paging state; a failure only ends that state.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpFragment;

import android.view.View;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetDataSet;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpDataSetView;
import com.bralavex.eWorld.R;

import java.util.ArrayList;

/**
 * Class: RdpNetListBaseFragment
 * 列表 Fragment：与 RdpNetListBaseActivity 相同，mDataSet、mAdapter、mDataSetView 在 initFragment 之前建好，
 * initFragment 之后绑定适配器，onAfterInitFragment 中 openDataSet() 首次加载
 **/
public class RdpNetListBaseFragment extends RdpBaseFragment implements RdpAdapter.OnRefreshItemViewsListener {

    /** 适配器 */
    protected RdpAdapter mAdapter;

    /** 记录集 */
    protected RdpNetDataSet mDataSet;

    /** 列表视图 */
    protected RdpDataSetView<?> mDataSetView;

    @Override
    protected void onBeforeInitFragment() {
        super.onBeforeInitFragment();
        // The cast requires the list layout's master view to be an RdpDataSetView; anything else
        // throws ClassCastException here.
        mDataSetView = (RdpDataSetView<?>) addMasterView(R.layout.rdp_list_layout);

        mDataSet = new RdpNetDataSet(mActivity, ArrayList.class);
        mDataSet.registerOnCommandSuccessedListener(this);
        mDataSet.registerOnCommandFailedListener(this);

        mAdapter = new RdpAdapter(mActivity) {
            @Override
            public int getCount() {
                // The adapter keeps no copy of the records, so the list changes only after
                // notifyDataSetChanged is called.
                return mDataSet.getRecordCount();
            }

            @Override
            public Object getItem(int position) {
                return mDataSet.getRecord(position);
            }
        };
        mAdapter.setListener(this);

        // The view reopens this data set on a pull-down release and asks it for the next page on
        // reaching the end.
        mDataSetView.setDataSet(mDataSet);
    }

    @Override
    void onInitFragmentFinished() {
        super.onInitFragmentFinished();
        mDataSetView.setAdapter(mAdapter);
    }

    @Override
    protected void onAfterInitFragment() {
        super.onAfterInitFragment();
        openDataSet();
        // This draws whatever the data set already holds. Records that arrive later are shown by
        // the redraw in onCommandSuccessed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 打开记录集（子类设置接口地址、条件、结果类型后调用 mDataSet.open()）
     **/
    protected void openDataSet() {
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        return false;
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
        super.onCommandSuccessed(reqKey, result, data);
        mAdapter.notifyDataSetChanged();
        // This clears the view's refreshing and loading flags; until then it ignores further pulls
        // and next-page loads.
        mDataSetView.onRefreshComplete();
    }

    @Override
    public void onCommandFailed(Object reqKey, RdpResponseResult result) {
        super.onCommandFailed(reqKey, result);
        mDataSetView.onRefreshComplete();
    }
}
