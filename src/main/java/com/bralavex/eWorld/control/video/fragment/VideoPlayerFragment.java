/*
 * Wraps an ExoPlayer that plays the URI in an intent's data, shows the playback state as text, and
 * forwards every player event to an optional listener. setIntent releases any current player and
 * starts a new one that plays at once; onDestroy releases it. The state and error callbacks update
 * tv_player_state before forwarding, and each forward is skipped while no listener is set.
 */
package com.bralavex.eWorld.control.video.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralavex.AndroidRDP.RdpFramework.RdpFragment.RdpBaseFragment;
import com.bralavex.AndroidRDP.RdpUtils.RdpAnnotationUtil;
import com.bralavex.eWorld.R;

/**
 * Description: 视频播放Fragment，播放 setIntent 传入的 Intent 的 data（视频地址），
 * 在画面区域显示播放状态，并把播放器的事件转给 setListener 设置的监听者
 */
public class VideoPlayerFragment extends RdpBaseFragment implements ExoPlayer.EventListener {

    @ViewInject(R.id.tv_player_state)
    TextView tv_player_state;

    private ExoPlayer mPlayer;
    private ExoPlayer.EventListener mListener;

    /**
     * Can be set before or after setIntent; each event goes to whatever listener is set when it
     * arrives.
     */
    public void setListener(ExoPlayer.EventListener listener) {
        mListener = listener;
    }

    /** 播放 intent 的 data 指向的视频，替换正在播放的视频 */
    public void setIntent(Intent intent) {
        // Releasing first keeps at most one player alive; without it, each call would leave the
        // previous player running. intent.getData() must be non-null or the toString call throws.
        releasePlayer();
        mPlayer = new ExoPlayer();
        mPlayer.addListener(this);
        mPlayer.prepare(intent.getData().toString());
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onBeforeInitFragment() {
        super.onBeforeInitFragment();
        addMasterView(R.layout.video_player_fragment);
        RdpAnnotationUtil.inject(this, mRootView);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        this.mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer nulls the field, so calling it again after this does nothing.
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (mListener != null)
            mListener.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // For example, READY with playWhenReady false shows the paused text; any state not listed,
        // such as idle, clears the text.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                tv_player_state.setText("缓冲中…");
                break;
            case ExoPlayer.STATE_READY:
                tv_player_state.setText(playWhenReady ? "播放中" : "已暂停");
                break;
            case ExoPlayer.STATE_ENDED:
                tv_player_state.setText("播放结束");
                break;
            default:
                tv_player_state.setText("");
                break;
        }
        if (mListener != null)
            mListener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (mListener != null)
            mListener.onTimelineChanged(timeline, manifest);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        tv_player_state.setText("播放出错");
        if (mListener != null)
            mListener.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity() {
        if (mListener != null)
            mListener.onPositionDiscontinuity();
    }
}
