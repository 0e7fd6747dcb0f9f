package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.0's ExoPlaybackException (not served; the served 2.19 has another API): the
 * error reported to ExoPlayer.EventListener.onPlayerError.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
