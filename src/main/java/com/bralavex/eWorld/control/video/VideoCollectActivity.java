/*
 * Lists the current user's collected video albums through the inherited network-backed list.
 * openDataSet points the data set at the collection API, sends the user token, and tells it to
 * parse the "results" array as VideoAlbumBean records. onRefreshItemViews then fills each row.
 * Tapping a row opens VideoDetailActivity for that album's id.
 */
package com.bralavex.eWorld.control.video;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpNetListBaseActivity;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoCollectActivity extends RdpNetListBaseActivity {

    @Override
    protected void initActivity() {
        super.initActivity();
        setFuncTitle("我的收藏");
        // The row layout must be set before data arrives, since onRefreshItemViews looks up
        // iv_pic, tv_title, tv_price and tv_count inside it.
        mAdapter.setItemLayoutID(R.layout.video_item);
        RdpAnnotationUtil.inject(this);
        showLoadingDialog("");

        mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions count header views, so the header count is subtracted to get the
                // record index; with one header, a tap at position 1 reads record 0.
                VideoAlbumBean videoAlbumBean = (VideoAlbumBean)mDataSet.getRecord(position - mDataSetView.getHeaderViewsCount());
                Bundle b = new Bundle();
                b.putInt("IPN_VIDEO_ABLUM_ID", videoAlbumBean.id);
                showActivity(VideoCollectActivity.this, VideoDetailActivity.class, b);
            }
        });
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_COLLECT_INFO);
        // Clearing first means that reopening the data set does not stack old conditions on top of
        // the token.
        mDataSet.clearConditions();
        mDataSet.setCondition("token", getCurrUserKeyValue());
        Type typeOfResult = new TypeToken<ArrayList<VideoAlbumBean>>() {}.getType();
        // Records are read from the "results" key of the response and deserialized as the
        // ArrayList type built above.
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder viewHolder) {
        VideoAlbumBean videoAlbumBean = (VideoAlbumBean)adapter.getItem(position);
        RdpImageLoader.displayImage(videoAlbumBean.cover, viewHolder.getImageView(R.id.iv_pic));
        viewHolder.getTextView(R.id.tv_title).setText(videoAlbumBean.name);
        // The displayed price depends on the logged-in user through getPrice before it is
        // formatted.
        viewHolder.getTextView(R.id.tv_price).setText(Utils.formatMoneyStr(videoAlbumBean.getPrice((UserBean)getCurrUser())));
        viewHolder.getTextView(R.id.tv_count).setText(videoAlbumBean.trade_times + "人已学");
        // Delegating to super keeps the base adapter's default handling after the row is filled.
        return super.onRefreshItemViews(adapter, position, convertView, viewHolder);
    }
}
