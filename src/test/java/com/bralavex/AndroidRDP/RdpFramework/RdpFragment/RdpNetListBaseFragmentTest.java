package com.bralavex.AndroidRDP.RdpFramework.RdpFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.eWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpNetListBaseFragmentTest {

    public static class HostActivity extends RdpBaseActivity {
    }

    /** a list fragment with local records, as the course catalogue does */
    public static class LocalListFragment extends RdpNetListBaseFragment {
        private final ArrayList<String> mRecords = new ArrayList<>(List.of("a", "b", "c"));

        @Override
        protected void initFragment() {
            super.initFragment();
            mTitleBar.setVisibility(View.GONE);
            mAdapter.setItemLayoutID(R.layout.rdp_title_func_text);
            mDataSetView.setForbidPullFunc(true);
        }

        @Override
        protected void openDataSet() {
            super.openDataSet();
            mDataSet.setExtendData(mRecords);
        }
    }

    @Test
    public void listFragmentShowsItsDataSet() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LocalListFragment fragment = new LocalListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.rdp_master_area, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertSame(activity, fragment.mActivity);
        assertEquals(View.GONE, fragment.mTitleBar.getVisibility());
        assertSame(fragment.mAdapter, ((RdpListView) fragment.mDataSetView.getDatasetView()).getListView().getAdapter());
        assertEquals(3, fragment.mAdapter.getCount());
        assertEquals(3, fragment.mDataSet.getTotalCount());
        assertEquals("c", fragment.mAdapter.getItem(2));
    }
}
