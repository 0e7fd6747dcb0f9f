package com.google.android.exoplayer2;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2.0's ExoPlayer (not served; the served 2.19 has another API). It renders
 * nothing: it keeps the url and the play-when-ready flag and reports state changes to its listeners
 * (on the caller's thread), as the real player would.
 */
public class ExoPlayer {

    /** 空闲（未 prepare 或已 stop） */
    public static final int STATE_IDLE = 1;
    /** 缓冲中 */
    public static final int STATE_BUFFERING = 2;
    /** 可以播放 */
    public static final int STATE_READY = 3;
    /** 播放结束 */
    public static final int STATE_ENDED = 4;

    /**
     * 播放器事件回调
     */
    public interface EventListener {

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    private final CopyOnWriteArraySet<EventListener> mListeners = new CopyOnWriteArraySet<>();
    private boolean mPlayWhenReady;
    private int mPlaybackState = STATE_IDLE;

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    /**
     * 准备播放 url：报告 timeline，再报告 STATE_READY
     */
    public void prepare(String url) {
        for (EventListener listener : mListeners) {
            listener.onTimelineChanged(new Timeline(), null);
        }
        setPlaybackState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPlayWhenReady = playWhenReady;
            for (EventListener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
            }
        }
    }

    public void stop() {
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        stop();
        mListeners.clear();
    }

    private void setPlaybackState(int playbackState) {
        if (mPlaybackState != playbackState) {
            mPlaybackState = playbackState;
            for (EventListener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
            }
        }
    }
}
