/*
 * Adapter over string entries for a picture grid, built only from a context. Per-row binding is
 * delegated to the RdpDataListAdapter base, and then the entry at that position is fetched.
 */
package com.bralavex.eWorld.circle.adapter;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;

/**
 * @描述：GridView中的图片显示adapter
 */
public class PictureAdapter extends RdpDataListAdapter<String> {

    public PictureAdapter(Context context) {
        super(context);
    }
    @Override
    protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder) {
        super.refreshItemViews(position, viewHolder);
        String entity=this.getItem(position);
    }
}
