/*
 * Shows an album's details: its name, learner count, a web page loaded from the album's url, and a
 * grid of lecturers. onBeforeInitFragment inflates the layout and binds the views. initFragment
 * then relies on those views when it fills the grid through VideoLecturerAdapter and calls initUI.
 * Tapping a lecturer opens VideoLecturerActivity with that lecturer's id.
 */
package com.bralavex.eWorld.control.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpBaseFragment;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.AndroidRDP.RdpViews.RdpCommViews.RdpInnerGridView;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.video.VideoLecturerActivity;
import com.bralavex.eWorld.control.video.adapter.VideoLecturerAdapter;
import com.bralavex.eWorld.dataModel.AuthorBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.dataModel.VideoLecturerBean;

import java.util.ArrayList;

/**
 * Description:课程详情Fragment
 */
public class VideoDetailInfoFragment extends RdpBaseFragment {
    private VideoAlbumDetailBean mVideoAlbumDetail;
    private Context context;
    private VideoLecturerAdapter mVideoLecturerAdapter;
    private ArrayList<AuthorBean> listData;
    private int column = 3, padding = 16;

    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_time_length)
    TextView tv_intro;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.web_view)
    WebView web_view;
    @ViewInject(R.id.grdLecturer)
    RdpInnerGridView grdLecturer;

    public static VideoDetailInfoFragment newInstance(VideoAlbumDetailBean videoAlbumDetail) {
        VideoDetailInfoFragment fragment = new VideoDetailInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoAlbum", videoAlbumDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle)
            mVideoAlbumDetail = (VideoAlbumDetailBean) bundle.getSerializable("videoAlbum");
    }

    @Override
    protected void onBeforeInitFragment() {
        super.onBeforeInitFragment();//就是initFragment之前，通常用于进行UI设置等工作。
        // The layout must be added and injected here, before initFragment, because initFragment
        // and initUI use grdLecturer, tv_title, tv_count and web_view.
        addMasterView(R.layout.video_detail_info_fragment);
        RdpAnnotationUtil.inject(this, mRootView);

    }

    @Override
    protected void initFragment() {
        super.initFragment();
        this.mTitleBar.setVisibility(View.GONE);
        mVideoLecturerAdapter = new VideoLecturerAdapter(getActivity());
        grdLecturer.setAdapter(mVideoLecturerAdapter);
        // The adapter and the click handler both read mVideoAlbumDetail.lecturer, so grid index i
        // maps directly to lecturer i.
        mVideoLecturerAdapter.setData(mVideoAlbumDetail.lecturer);
        //点击讲师进入讲师详情
        this.grdLecturer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VideoLecturerBean lecturerBean = mVideoAlbumDetail.lecturer.get(i);
                Bundle bundle = new Bundle();
                // The lecturer id travels under the key "IPN_LECTURER_ID" in the bundle passed to
                // showActivity.
                bundle.putInt("IPN_LECTURER_ID", lecturerBean.id);
                showActivity(getActivity(), VideoLecturerActivity.class, bundle);
            }
        });

        initUI();
    }

    private void initUI() {
        this.tv_title.setText(mVideoAlbumDetail.name);
        // Shows trade_times followed by the text "people studying".
        this.tv_count.setText(mVideoAlbumDetail.trade_times + "人在学");
        //显示视频信息
        this.web_view.setWebViewClient(new WebViewClient() { //链接在当前WebView内打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The album's own url is loaded only after the client is set, so links followed from that
        // page also stay in this view.
        this.web_view.loadUrl(mVideoAlbumDetail.url);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
