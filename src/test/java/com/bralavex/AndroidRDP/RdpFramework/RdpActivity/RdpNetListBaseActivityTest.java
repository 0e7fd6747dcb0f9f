package com.bralavex.AndroidRDP.RdpFramework.RdpActivity;

import static com.bralavex.AndroidRDP.TestHttpServer.await;
import static com.bralavex.AndroidRDP.TestHttpServer.envelope;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetwork;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpListView;
import com.bralavex.AndroidRDP.TestHttpServer;
import com.bralavex.eWorld.R;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpNetListBaseActivityTest {

    public static class Item {
        String name;
    }

    /** a list screen as the app writes them */
    public static class TestListActivity extends RdpNetListBaseActivity {
        String mStateInInit;

        @Override
        protected void initActivity() {
            // After super, the data set and adapter already exist, but the list has no adapter yet
            // ("true true null").
            super.initActivity();
            ListView list = ((RdpListView) mDataSetView.getDatasetView()).getRefreshableView();
            mStateInInit = (mDataSet != null) + " " + (mAdapter != null) + " " + list.getAdapter();
            // The item layout can still change here because the adapter is not attached until
            // after initActivity.
            mAdapter.setItemLayoutID(R.layout.rdp_loading_dialog);
        }

        @Override
        protected void openDataSet() {
            // super runs first, then the data set is configured and opened.
            super.openDataSet();
            mDataSet.setServerApiUrl("http://api.test/list");
            mDataSet.clearConditions();
            // No user is signed in during the test, so the token is sent empty, as checked below.
            mDataSet.setCondition("token", getCurrUserKeyValue());
            mDataSet.setRecordKey("results");
            mDataSet.setTypeOfResult(new TypeToken<ArrayList<Item>>() {}.getType());
            mDataSet.open();
        }

        @Override
        public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
            holder.getTextView(R.id.rdp_loading_msg).setText(((Item) adapter.getItem(position)).name);
            return super.onRefreshItemViews(adapter, position, convertView, holder);
        }
    }

    private TestHttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestHttpServer();
        RdpNetwork.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void builtBeforeInitAttachedAfterAndOpenedAtStart() {
        mServer.on("/list", r -> envelope(1, "", "{\"results\":[{\"name\":\"r1\"},{\"name\":\"r2\"}]}", 2));
        TestListActivity activity = Robolectric.buildActivity(TestListActivity.class).setup().get();
        assertEquals("true true null", activity.mStateInInit);

        await(() -> activity.mAdapter.getCount() == 2);
        ListView list = ((RdpListView) activity.mDataSetView.getDatasetView()).getListView();
        assertSame(activity.mAdapter, list.getAdapter());
        View row = activity.mAdapter.getView(1, null, new FrameLayout(activity));
        assertEquals("r2", ((TextView) row.findViewById(R.id.rdp_loading_msg)).getText().toString());
        // The data set is opened exactly once, at start, with the empty token.
        assertEquals("", mServer.requests.get(0).params().get("token"));
        assertTrue(mServer.requests.size() == 1);
    }

    @Test
    public void scrolledToTheEndLoadsTheNextPageWhileTotalSizeSaysMore() throws Exception {
        mServer.on("/list", r -> "1".equals(r.params().get("page"))
                ? envelope(1, "", "{\"results\":[{\"name\":\"r1\"},{\"name\":\"r2\"}]}", 3)
                : envelope(1, "", "{\"results\":[{\"name\":\"r3\"}]}", 3));
        TestListActivity activity = Robolectric.buildActivity(TestListActivity.class).setup().get();
        await(() -> activity.mAdapter.getCount() == 2);

        ListView list = ((RdpListView) activity.mDataSetView.getDatasetView()).getListView();
        // With 2 of 3 loaded, stopping at the last row asks for page 2.
        scrollStopped(list);
        await(() -> activity.mAdapter.getCount() == 3);
        assertEquals("2", mServer.requests.get(1).params().get("page"));

        // Now that all 3 records are loaded, stopping again sends no request.
        scrollStopped(list);
        assertEquals(2, mServer.requests.size());
    }

    /** the list stops scrolling with its last row visible */
    private static void scrollStopped(ListView list) throws Exception {
        // A 4000-pixel-tall layout lets all three rows fit, so the last row counts as visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The list's scroll listener is read from AbsListView's private field and called with an
        // idle state, as a real fling ending would.
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
