/*
 * Shows an album's video catalog as a local list, without a server request. onCreate copies the
 * album's video_list from the arguments and marks where each run of type 2 rows begins and ends
 * between type 1 rows. openDataSet hands that list to the data set, and onRefreshItemViews draws
 * the two row types differently using those marks. Tapping a row of any type but 1 reports it
 * through IVideoItemListener and highlights it; tapping a type 1 row does nothing.
 */
package com.bralavex.eWorld.control.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpNetListBaseFragment;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.dataModel.VideoBean;

import java.util.ArrayList;

/**
 * 课程目录Fragment
 */
public class VideoDetailCatalogFragment extends RdpNetListBaseFragment {
    private VideoAlbumDetailBean mVideoAlbumDetail;
    private ArrayList<VideoBean> listData = new ArrayList<>();
    private Context context;
    private IVideoItemListener mVideoItemListener;
    /**
     * Holds the listData index of the last tapped row, or -1 while no row has been tapped;
     * onRefreshItemViews compares it with each row's position to choose the highlight.
     */
    private int mSelectPos = -1;
    @ViewInject(R.id.base_layout)
    RelativeLayout base_layout;

    public static VideoDetailCatalogFragment newInstance(
            VideoAlbumDetailBean videoAlbumDetail) {
        VideoDetailCatalogFragment fragment = new VideoDetailCatalogFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoAlbumDetail", videoAlbumDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mVideoAlbumDetail = ((VideoAlbumDetailBean) bundle.getSerializable("videoAlbumDetail"));
            // addAll copies references, so the firstSection and lastSection flags set below are
            // written onto the same VideoBean objects that mVideoAlbumDetail holds.
            listData.addAll(mVideoAlbumDetail.video_list);
            VideoBean preVideo = null;
            // A single pass that remembers the previous row. A type 2 row at the start or after a
            // type 1 row opens a run, and a type 1 row after a type 2 row closes the run on that
            // previous row. For types 1,2,2,1,2 this sets firstSection on the 2nd and 5th rows and
            // lastSection on the 3rd; the check after the loop also marks the 5th as last.
            for (VideoBean video : listData) {
                if (2 == video.type && (preVideo == null || preVideo.type == 1))
                    video.firstSection = true;
                else if (1 == video.type && preVideo != null && preVideo.type == 2)
                    preVideo.lastSection = true;

                preVideo = video;
            }
            //如果最后一项是课程的话，也应该显示分割
            if (preVideo != null && 2 == preVideo.type)
                preVideo.lastSection = true;
        }
    }

    public void setIVideoItemListener(IVideoItemListener videoItemListener) {
        this.mVideoItemListener = videoItemListener;
    }

    public interface IVideoItemListener {
        void onVideoItemClick(VideoBean videoBean);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        this.mTitleBar.setVisibility(View.GONE);
        this.mAdapter.setItemLayoutID(R.layout.video_detail_catalog_item);
        this.mDataSetView.setForbidPullFunc(true);
        this.mDataSetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count turns the list view's position into an index into
                // listData.
                VideoBean video = listData.get(position - mDataSetView.getHeaderViewsCount());
                if (video.type != 1) {
                    if (mVideoItemListener != null)
                        mVideoItemListener.onVideoItemClick(video);
                    mSelectPos = position - mDataSetView.getHeaderViewsCount();
                    // Redraws every row, so the old highlight is cleared and the row at mSelectPos
                    // gets the selector background.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RdpAnnotationUtil.inject(this, mRootView);
        return mRootView;
    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        // Supplies the prepared listData as the data set's content; unlike the comment list, no
        // server URL is set and open() is not called here.
        mDataSet.setExtendData(listData);
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        VideoBean video = (VideoBean) (adapter.getItem(position));
        holder.getTextView(R.id.tv_title).setText(video.name);
        holder.getTextView(R.id.tv_section_title).setText(video.name);
        holder.getTextView(R.id.tv_time_length).setText(video.playtime + "分钟");
        // Type 1 rows show only tv_title. The dot, free badge and duration are made INVISIBLE
        // rather than GONE, so they keep their space in the row.
        if (1 == video.type) {
            holder.getImageView(R.id.imgFreeVideo).setVisibility(View.INVISIBLE);
            holder.getView(R.id.dot_layout).setVisibility(View.INVISIBLE);
            holder.getTextView(R.id.tv_title).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_section_title).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_time_length).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.dot_layout).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_title).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_section_title).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_time_length).setVisibility(View.VISIBLE);
            if (1 == video.is_free) {
                holder.getImageView(R.id.imgFreeVideo).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.imgFreeVideo).setVisibility(View.INVISIBLE);
            }

            // The tag above is hidden on the first row of a run and the tag below on the last, so
            // a one-row run, flagged both ways, shows neither tag.
            if (video.firstSection) {
                holder.getTextView(R.id.tv_tag_top).setVisibility(View.INVISIBLE);
            } else {
                holder.getTextView(R.id.tv_tag_top).setVisibility(View.VISIBLE);
            }

            if (video.lastSection) {
                holder.getTextView(R.id.tv_tag_bottom).setVisibility(View.INVISIBLE);
            } else {
                holder.getTextView(R.id.tv_tag_bottom).setVisibility(View.VISIBLE);
            }
        }
        // Both branches set the background because row views are reused; without this, a reused
        // row would keep the highlight of the position it showed before.
        if (mSelectPos == position)
            holder.getView(R.id.item_layout).setBackgroundResource(R.drawable.abc_list_selector_background_transition_holo_light);
        else
            holder.getView(R.id.item_layout).setBackgroundColor(getResources().getColor(R.color.transparent));

        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
