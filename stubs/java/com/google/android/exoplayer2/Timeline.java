package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.0's Timeline (not served; the served 2.19 has another API): only a parameter
 * type of ExoPlayer.EventListener.onTimelineChanged.
 */
public class Timeline {
}
