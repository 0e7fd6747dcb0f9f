/*
 * Shows one video album: it loads the album detail from the server and fills in the collect and
 * buy buttons, the three-page tab pager and the embedded player. initActivity wires the layout,
 * the album id and the player listener, and onResume triggers getData on every resume. The loaded
 * mVideoAlbumDetail and the cached mVideoAlbumPrice are shared by the click handlers, the pager
 * pages and playVideo. Because of this, those handlers return early until a load has succeeded.
 * Collect, join and comment requests change local state in their own success callbacks and reuse
 * this activity's failure handler.
 */
package com.bralavex.eWorld.control.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralavex.AndroidRDP.RdpDataSource.RdpCommand;
import com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpResponseResult;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpActivity;
import com.bralavex.AndroidRDP.RdpFramework.RdpActivity.RdpBaseActivity;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpBaseFragment;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.UrlConstant;
import com.bralavex.eWorld.control.video.fragment.VideoDetailCatalogFragment;
import com.bralavex.eWorld.control.video.fragment.VideoDetailCommentFragment;
import com.bralavex.eWorld.control.video.fragment.VideoDetailInfoFragment;
import com.bralavex.eWorld.control.video.fragment.VideoPlayerFragment;
import com.bralavex.eWorld.dataModel.AuthorBean;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.dataModel.VideoAlbumDetailBean;
import com.bralavex.eWorld.dataModel.VideoBean;
import com.bralavex.eWorld.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @描述： 课程详情
 */
public class VideoDetailActivity extends RdpBaseActivity {
    /**
     * Intent extra key for the album id; initActivity falls back to 0 when the extra is absent.
     */
    public static final String IPN_VIDEO_ABLUM_ID = "IPN_VIDEO_ABLUM_ID";
    /**
     * The length of this array sets the pager's page count and its offscreen limit, and each entry
     * is that page's tab title.
     */
    private static final String[] TITLES = {"目录", "详情", "评论"};
    private Context context;
    @ViewInject(R.id.view_pager)
    ViewPager pager;
    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.handle_layout)
    View handle_layout;
    @ViewInject(R.id.tv_collect)
    TextView tv_collect;
    @ViewInject(R.id.tv_buy)
    TextView tv_buy;

    private DetailAdapter adapter;
    private ArrayList<AuthorBean> authors = new ArrayList<AuthorBean>();
    private ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
    private LocalBroadcastManager localBroadcastManager;

    VideoPlayerFragment mVideoPlayerFragment;

    private VideoAlbumDetailBean mVideoAlbumDetail;
    private boolean albumEnable = false;
    private int mVideoAlbumID = 0;
    /**
     * Set only by updateUI when the album is not bought, and read by the buy click and playVideo
     * to choose between paying, joining for free and gating playback.
     */
    private double mVideoAlbumPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenOrientation(RdpActivity.ScreenOrientation.SENSOR);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActivity() {
        super.initActivity();

        mTitleBar.setVisibility(View.GONE);
        addMasterView(R.layout.video_detail);
        // Injection runs after addMasterView so the @ViewInject fields resolve against the
        // inflated video_detail layout.
        RdpAnnotationUtil.inject(this);

        mVideoAlbumID = getIntent().getIntExtra(IPN_VIDEO_ABLUM_ID, 0);

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();
        // The player fragment is looked up by id from the layout added above, so this lookup must
        // come after addMasterView.
        this.mVideoPlayerFragment = (VideoPlayerFragment) fm.findFragmentById(R.id.frmVideoPlay);
        ExoPlayer.EventListener elistener =
                new ExoPlayer.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest) {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // The cover is hidden as soon as playWhenReady is true, whatever the
                        // playbackState value is.
                        if (playWhenReady) {
                            findViewById(R.id.fltPlayerCover).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {
                    }

                    @Override
                    public void onPositionDiscontinuity() {
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }
                };
        this.mVideoPlayerFragment.setListener(elistener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume means that returning from the order screen reloads the bought
        // state and price.
        getData();
    }

    public void getData() {
        showLoadingDialog("");

        Type typeResult = new TypeToken<VideoAlbumDetailBean>() {}.getType();
        com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand cmd = new com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand(VideoDetailActivity.this, typeResult);
        cmd.registerOnCommandSuccessedListener(this);
        cmd.registerOnCommandFailedListener(this);

        cmd.setServerApiUrl(UrlConstant.API_GET_ALBUM_DETAIL);	// 设置服务器方法
        cmd.clearConditions();
        cmd.setCondition("token", getCurrUserKeyValue());
        // The album id comes from the intent, so a missing extra requests id 0.
        cmd.setCondition("id", mVideoAlbumID);
        cmd.execute();
    }

    @Override
    public void onCommandSuccessed(Object reqKey, RdpResponseResult result,
                                   Object data) {
        super.onCommandSuccessed(reqKey, result, data);

        // Every successful detail load replaces the shared bean and rebuilds the UI from it.
        mVideoAlbumDetail = (VideoAlbumDetailBean)data;
        this.updateUI();
    }

    @Override
    public void onCommandFailed(Object reqKey, RdpResponseResult result) {
        super.onCommandFailed(reqKey, result);
        // Re-enables the collect button that collectClick disables while its request runs. This
        // handler is also registered for the join and comment requests.
        tv_collect.setEnabled(true);
    }

    @OnClick(R.id.tv_collect)
    void collectClick(View v) {
        // Clicks do nothing until the user is logged in and the detail has loaded, because the
        // status below is read from the loaded bean.
        if (!this.isLogin() || mVideoAlbumDetail == null) {
            return;
        }

        showLoadingDialog("");

        Type typeResult = new TypeToken<VideoAlbumDetailBean>() {}.getType();
        com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand cmd = new com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand(VideoDetailActivity.this, typeResult);
        cmd.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                tv_collect.setEnabled(true);

                // The local flag is flipped instead of reloading the detail. For example, "YES"
                // becomes "NO" and the icon switches to the white outline.
                if (mVideoAlbumDetail.collection.equals("YES")) {
                    showToastMsg("取消收藏成功");
                    mVideoAlbumDetail.collection = "NO";
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_white, 0, 0, 0);
                } else {
                    showToastMsg("收藏成功");
                    mVideoAlbumDetail.collection = "YES";
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_already, 0, 0, 0);
                }
            }
        });
        cmd.registerOnCommandFailedListener(this);

        cmd.setServerApiUrl(UrlConstant.API_ALBUM_COLLECT);	    // 设置服务器方法
        cmd.clearConditions();
        cmd.setCondition("token", getCurrUserKeyValue());
        cmd.setCondition("id", mVideoAlbumID);
        // The status is computed from the state before the request: 1 when the album is currently
        // collected and 0 otherwise.
        cmd.setCondition("status", mVideoAlbumDetail.collection.equals("YES") ? 1 : 0);
        cmd.execute();
        // The button stays disabled until the success callback or onCommandFailed re-enables it,
        // which blocks repeated taps.
        tv_collect.setEnabled(false);
    }

    @OnClick(R.id.tv_buy)
    void showConfirmOrderActivity(View v) {
        if (!this.isLogin() || mVideoAlbumDetail == null) {
            return;
        }

        // There are three outcomes. A bought album opens the rating popup. A positive cached price
        // opens order confirmation. Otherwise, for a price of 0 or less, the user joins for free.
        if (mVideoAlbumDetail.bought.equals("YES")) {
            // 显示评论窗口
            final VideoCommentPopWin popWin = new VideoCommentPopWin(this);
            popWin.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The float rating is truncated to an int, so 3.5 stars is sent as 3.
                    doAddCommentCommit((int) popWin.mRatingBar.getRating(), popWin.edtComment.getText().toString());
                    popWin.dismiss();
                }
            });

            popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else if (mVideoAlbumPrice > 0) {
            Bundle bundle = new Bundle();
            // Order type 4 matches the order_type that doJoinStudy sends for free albums.
            bundle.putInt("IPN_ORDER_TYPE", 4);
            bundle.putSerializable("IPN_VIDEO_BEAN", mVideoAlbumDetail);
            showActivity(this, VideoConfirmOrderActivity.class, bundle);
        } else {
            doJoinStudy();
        }
    }

    // 参加免费课程
    void doJoinStudy() {
        showLoadingDialog("");

        Type typeResult = new TypeToken<String>() {}.getType();
        com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand cmd = new com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand(VideoDetailActivity.this, typeResult);
        cmd.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                showToastMsg("参加课堂成功");
                // Marking the album as bought locally makes updateUI switch the buy button to the
                // rating label without another fetch.
                mVideoAlbumDetail.bought = "YES";
                updateUI();
            }
        });
        cmd.registerOnCommandFailedListener(this);

        cmd.setServerApiUrl(UrlConstant.API_ORDER_ADD);    // 设置服务器方法
        cmd.clearConditions();
        cmd.setCondition("token", getCurrUserKeyValue());
        // A free join is posted as an order with amount 0 against the album's own id.
        cmd.setCondition("amount", 0);
        cmd.setCondition("payment", "alipay");
        cmd.setCondition("order_type", 4);
        cmd.setCondition("goods_id", mVideoAlbumDetail.id);

        cmd.execute();
    }

    private void doAddCommentCommit(int score, String comment) {
        showLoadingDialog("");

        Type typeResult = new TypeToken<VideoAlbumDetailBean>() {}.getType();
        com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand cmd = new com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetCommand(VideoDetailActivity.this, typeResult);
        cmd.registerOnCommandSuccessedListener(new RdpCommand.OnCommandSuccessedListener() {
            @Override
            public void onCommandSuccessed(Object reqKey, RdpResponseResult result, Object data) {
                dismissLoadingDialog();
                showToastMsg("评论成功");
            }
        });
        cmd.registerOnCommandFailedListener(this);

        cmd.setServerApiUrl(UrlConstant.API_ALBUM_COMMENT_ADD);	    // 设置服务器方法
        cmd.clearConditions();
        cmd.setCondition("token", getCurrUserKeyValue());
        cmd.setCondition("id", mVideoAlbumID);
        cmd.setCondition("score", score);
        cmd.setCondition("content", comment);
        cmd.execute();
    }

    public void updateUI() {
        // Any value other than "YES" is treated as not collected.
        if (mVideoAlbumDetail.collection.equals("YES")) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_already, 0, 0, 0);
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_white, 0, 0, 0);
        }

        if (mVideoAlbumDetail.bought.equals("YES")) {
            tv_buy.setText("我要评价");
        } else {
            // The price depends on the current user, and it is cached here only on the not-bought
            // path.
            mVideoAlbumPrice = mVideoAlbumDetail.getPrice((UserBean)getCurrUser());
            if (mVideoAlbumPrice <= 0)
                tv_buy.setText("参加该课程");
            else
                tv_buy.setText(Utils.formatMoneyStr(mVideoAlbumPrice) + "\n立即购买");
        }

        // A new adapter is created on every successful load, so it is built from the latest bean.
        adapter = new DetailAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // An offscreen limit of TITLES.length - 1 (2) keeps all three pages alive while the user
        // switches tabs.
        pager.setOffscreenPageLimit(TITLES.length - 1);


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setTabTextColors(getResources().getColor(R.color.content_color), getResources().getColor(R.color.colorPrimary));
        // Tab labels come from the adapter's getPageTitle, so they follow TITLES.
        tabLayout.setupWithViewPager(pager);

        for(int i=0;i<TITLES.length;i++) {
            tabLayout.newTab().setText(TITLES[i]);
        }
    }

    @OnClick(R.id.fltPlayerCover)
    public void playerCoverClick(View v) {
        if (mVideoAlbumDetail == null || mVideoAlbumDetail.video_list == null) {
            return;
        }

        VideoBean vb = null;
        // The cover plays the first video whose type is 2. If none matches, vb stays null and
        // playVideo returns without doing anything.
        for (VideoBean b : mVideoAlbumDetail.video_list) {
            if (b.type == 2) {
                vb = b;
                break;
            }
        }

        playVideo(vb);
    }

    private void playVideo(VideoBean vb) {

        if (vb == null)
            return;

        // 判断视频是否可以播放
        boolean canPlay = mVideoAlbumDetail.bought.equals("YES");
        if (!canPlay) {
            canPlay = mVideoAlbumPrice <= 0;
        }
        if (!canPlay) {
            canPlay = vb.is_free == 1;
        }
        if (!canPlay) {
            showToastMsg("请先购买该课程");
            return;
        }

        Intent mIntent = new Intent(VideoDetailActivity.this, VideoPlayerActivity.class);
        mIntent.setAction("com.google.android.exoplayer.demo.action.VIEW");

        // A video with no URL passes the access check but is never handed to the player.
        if (vb.url == null || vb.url.isEmpty()) {
            return;
        }

        Uri uri = Uri.parse(vb.url);
        mIntent.setData(uri);
        // The intent is given to the embedded player fragment instead of starting
        // VideoPlayerActivity.
        mVideoPlayerFragment.setIntent(mIntent);
    }

    /**
     * Builds the three pages from the current album bean, and the catalog page routes its item
     * clicks through playVideo.
     */
    public class DetailAdapter extends FragmentPagerAdapter {
        public DetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            RdpBaseFragment fragment = null;

            // Since getCount is 3, the default branch is reached only at position 2, the comment
            // page.
            switch (position) {
                case 0: {
                    VideoDetailCatalogFragment fg = VideoDetailCatalogFragment.newInstance(mVideoAlbumDetail);
                    fg.setIVideoItemListener(new VideoDetailCatalogFragment.IVideoItemListener() {
                        @Override
                        public void onVideoItemClick(VideoBean vb) {
                            // Catalog clicks go through the same access check as the cover click.
                            playVideo(vb);
                        }
                    });
                    fragment = fg;
                    break;
                }
                case 1: {
                    fragment = VideoDetailInfoFragment.newInstance(mVideoAlbumDetail);
                    break;
                }
                default: {
                    fragment = VideoDetailCommentFragment.newInstance(mVideoAlbumDetail);
                    break;
                }
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
