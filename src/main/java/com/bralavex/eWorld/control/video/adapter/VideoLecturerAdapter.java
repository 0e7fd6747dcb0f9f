/*
 * Binds each VideoLecturerBean in the data list to a row built from video_lecturer_item. The
 * lecturer's name goes into tv_title and the photo is loaded into iv_pic through RdpImageLoader.
 */
package com.bralavex.eWorld.control.video.adapter;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.VideoLecturerBean;

/**
 * Description:课程讲师列表Adapter
 */
public class VideoLecturerAdapter extends RdpDataListAdapter<VideoLecturerBean> {
    public VideoLecturerAdapter(Context context) {
        super(context);
        setItemLayoutID(R.layout.video_lecturer_item);
    }

    @Override
    protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder) {
        super.refreshItemViews(position, viewHolder);

        // getItem(position) reads from the list passed in with setData, so position must fall
        // within that list.
        VideoLecturerBean lecturer = getItem(position);
        viewHolder.getTextView(R.id.tv_title).setText(lecturer.name);
        RdpImageLoader.displayImage(lecturer.photo,viewHolder.getImageView(R.id.iv_pic));

    }
}
