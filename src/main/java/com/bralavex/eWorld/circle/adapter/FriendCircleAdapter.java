/*
 * Binds VideoLecturerBean entries to rows inflated from the video_lecturer_item layout, which the
 * constructor sets for the base list adapter. For each position, refreshItemViews lets the base
 * class bind first. It then writes the entry's name into the title text and loads its photo into
 * the picture view through RdpImageLoader.
 */
package com.bralavex.eWorld.circle.adapter;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.VideoLecturerBean;

public class FriendCircleAdapter extends RdpDataListAdapter<VideoLecturerBean> {
    public FriendCircleAdapter(Context context) {
        super(context);
        this.setItemLayoutID(R.layout.video_lecturer_item);
    }

    @Override
    protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder) {
        super.refreshItemViews(position, viewHolder);
        VideoLecturerBean entity=this.getItem(position);
        viewHolder.getTextView(R.id.tv_title).setText(entity.name);
        RdpImageLoader.displayImage(entity.photo,
                viewHolder.getImageView(R.id.iv_pic));
    }
}
