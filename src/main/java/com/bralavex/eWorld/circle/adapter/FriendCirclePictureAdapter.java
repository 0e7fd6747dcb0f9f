/*
 * Shows a list of image source strings as cells built from friend_circle_item_pic, the layout set
 * in the constructor. After the base class has bound the row, each entry string goes unchanged to
 * RdpImageLoader to fill the cell's picture view.
 */
package com.bralavex.eWorld.circle.adapter;

import android.content.Context;

import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpAdapter.RdpDataListAdapter;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.eWorld.R;

public class FriendCirclePictureAdapter extends RdpDataListAdapter<String> {
    public FriendCirclePictureAdapter(Context context) {
        super(context);
        this.setItemLayoutID(R.layout.friend_circle_item_pic);
    }

    @Override
    protected void refreshItemViews(int position, RdpAdapter.AdapterViewHolder viewHolder) {
        super.refreshItemViews(position, viewHolder);
        String entity=this.getItem(position);
        RdpImageLoader.displayImage(entity,viewHolder.getImageView(R.id.iv_pic));
    }
}
