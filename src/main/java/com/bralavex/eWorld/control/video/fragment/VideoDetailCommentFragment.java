/*
 * Lists the comments of one album, fetched from the server. The album arrives in the arguments
 * under "videoAlbum". openDataSet uses its id as the request condition and sets how to parse the
 * reply, and onRefreshItemViews fills each row with the nickname, time, content and avatar.
 */
package com.bralavex.eWorld.control.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpAdapter.RdpAdapter;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpNetListBaseFragment;
import com.bralavex.AndroidRDP.RdpMultimedia.Image.RdpImageLoader;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.dataModel.VideoCommentBean;
import com.bralavex.eWorld.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 课程评论列表
 */
public class VideoDetailCommentFragment extends RdpNetListBaseFragment {
    private VideoAlbumDetailBean mVideoAlbumDetailBean;
    @ViewInject(R.id.base_layout)
    View base_layout;

    public static VideoDetailCommentFragment newInstance(VideoAlbumDetailBean videoAlbum) {
        VideoDetailCommentFragment fragment = new VideoDetailCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoAlbum", videoAlbum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // openDataSet needs this value for its id condition; newInstance always puts the album
            // into the arguments.
            mVideoAlbumDetailBean = (VideoAlbumDetailBean) b.getSerializable("videoAlbum");
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        this.mTitleBar.setVisibility(View.GONE);
        this.mAdapter.setItemLayoutID(R.layout.video_detail_comment_item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView is relied on to create mRootView, so the @ViewInject fields are bound
        // only after it returns.
        super.onCreateView(inflater, container, savedInstanceState);
        RdpAnnotationUtil.inject(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    private void initUI() {

    }

    @Override
    protected void openDataSet() {
        super.openDataSet();
        mDataSet.setServerApiUrl(UrlConstant.API_GET_ALBUM_COMMENT);
        // Clearing first leaves the album id as the only condition, even if the data set is opened
        // again.
        mDataSet.clearConditions();
        mDataSet.setCondition("id", mVideoAlbumDetailBean.id);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<VideoCommentBean>,
        // which erasure would otherwise lose, so Gson can build a typed list from the records
        // under "results".
        Type typeOfResult = new TypeToken<ArrayList<VideoCommentBean>>() {
        }.getType();
        mDataSet.setRecordKey("results");
        mDataSet.setTypeOfResult(typeOfResult);
        // open comes last, once the URL, condition, record key and result type are all set.
        mDataSet.open();
    }

    @Override
    public boolean onRefreshItemViews(RdpAdapter adapter, int position, View convertView, RdpAdapter.AdapterViewHolder holder) {
        VideoCommentBean commentBean = (VideoCommentBean) adapter.getItem(position);
        holder.getTextView(R.id.tv_nickname).setText(commentBean.nickname);
        holder.getTextView(R.id.tv_time).setText(DateUtil.timeStampToDate(commentBean.created_time));
        holder.getTextView(R.id.tv_content).setText(commentBean.content + "");
        // The third argument gives ic_def_profile_avatar as the default picture for this row's
        // avatar.
        RdpImageLoader.displayImage(commentBean.head, holder.getImageView(R.id.iv_pic), R.drawable.ic_def_profile_avatar);

        return super.onRefreshItemViews(adapter, position, convertView, holder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
