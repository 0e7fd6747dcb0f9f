package com.bralavex.AndroidRDP.RdpAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralavex.eWorld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RdpAdapterTest {

    @Test
    public void holderKnowsTheRowViewsAndListenerRunsBeforeRefreshItemViews() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        List<RdpAdapter.AdapterViewHolder> holders = new ArrayList<>();
        RdpDataListAdapter<String> adapter = new RdpDataListAdapter<String>(ctx, R.layout.rdp_base_layout) {
            @Override
            protected void refreshItemViews(int position, AdapterViewHolder holder) {
                super.refreshItemViews(position, holder);
                log.add("refresh " + getItem(position));
                holder.getTextView(R.id.rdp_title).setText(getItem(position));
            }
        };
        adapter.setData(List.of("a", "b"));
        // returning true (row 1) means handled: refreshItemViews is skipped
        adapter.setListener((a, position, convertView, holder) -> {
            log.add("listener " + position);
            holders.add(holder);
            return position == 1;
        });

        FrameLayout parent = new FrameLayout(ctx);
        // A null convertView makes the adapter inflate a fresh row from rdp_base_layout.
        View row = adapter.getView(0, null, parent);
        assertEquals("a", ((TextView) row.findViewById(R.id.rdp_title)).getText().toString());
        // Passing the row back as convertView makes the adapter reuse it, so both calls get the
        // same holder (checked below).
        assertSame(row, adapter.getView(1, row, parent));

        // The listener runs before refreshItemViews. Row 1 returned true, so there is no "refresh
        // b".
        assertEquals(List.of("listener 0", "refresh a", "listener 1"), log);
        RdpAdapter.AdapterViewHolder holder = holders.get(0);
        assertSame(holder, holders.get(1));
        assertSame(row.findViewById(R.id.rdp_title), holder.getTextView(R.id.rdp_title));
        // The holder's lookups return the views inside this row.
        assertSame(row.findViewById(R.id.rdp_master_area), holder.getView(R.id.rdp_master_area));
        assertEquals(2, adapter.getCount());
    }
}
