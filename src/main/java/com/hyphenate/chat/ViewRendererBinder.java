/*
 * Pairs one RTC connection, built from the producer stream id, with local and opposite renderers
 * and views, a bind flag and a call stream.
 */
package com.hyphenate.chat;

import com.superrtc.sdk.RtcConnection;
import com.superrtc.sdk.VideoView;
import com.superrtc.sdk.VideoViewRenderer;

class ViewRendererBinder{
    public ViewRendererBinder(String producer_stream_id){
        rtc = new RtcConnection(producer_stream_id);
    }
    
    /**
     * Starts false, and no code in this class changes it.
     */
    boolean bindRtc = false;
    VideoViewRenderer localRenderer = null;
    VideoViewRenderer oppositeRenderer = null;
    VideoView localView = null;
    VideoView oppositeView = null;
    RtcConnection rtc = null;
    EMCallStream callStream;
}
