package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMACallRtcListenerDelegate;
import com.superrtc.sdk.RtcConnection;

/**
 * Helper for video/audio call<br/>
 *
 */
public class EMVideoCallHelper{
    public EMVideoCallHelper(){
    }
    
    /**
     * Type of a call: audio or video
     */
    public static enum CallType {
        audio, video;
    }

    /**
     * Set whether H264 is preferred as the global video codec
     * @param enable - true selects H264, false clears the preference
     */
    public void setPreferMovFormatEnable(boolean enable){
        // The codec is set through a static RtcConnection call, not on one call, so it applies
        // beyond the current session.
        if(enable){
            RtcConnection.setGlobalVideoCodec("H264");
        }else{
            // Passing null drops the H264 preference rather than choosing another codec.
            RtcConnection.setGlobalVideoCodec(null);
        }
    }
    
    /**
     * Set video resolution<br/>
     * @param width
     * @param height
     *
     * @deprecated
     */
    @Deprecated
    public void setResolution(int width, int height){
    }

    /**
     * Set video bitrate<br/>
     *
     * @param bitrate
     *
     * @deprecated
     */
    @Deprecated
    public void setVideoBitrate(int bitrate){
    }

    /**
     * Set is adaptive video<br/>
     * @param flag - adaptive flag
     *
     * @deprecated
     */
    @Deprecated
    public void setAdaptiveVideoFlag(boolean flag){
    }

    /**
     * Get local bitrate
     *
     * @return bitrate, or 0 if no statistics are available
     * @deprecated
     */
    @Deprecated
    public int getLocalBitrate(){
        // The listener is read again on every call. Only an EMACallRtcListenerDelegate exposes
        // statistics, so with no listener or another listener type every getter here returns 0.
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            // Statistics can be null when no report exists yet. A returned 0 therefore cannot be
            // told apart from a measured zero.
            if(stat != null)
                return stat.localVideoActualBps;
        }
        return 0;
    }

    /**
     * Get remote bitrate
     *
     * @return bitrate, or 0 if no statistics are available
     * @deprecated
     */
    @Deprecated
    public int getRemoteBitrate(){
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if(stat != null)
                return stat.remoteVideoBps;
        }
        return 0;
    }

    /**
     * Get video width in pixels
     *
     * @return width, or 0 if no statistics are available
     */
    public int getVideoWidth(){
        // Width and height come from the remote stream's statistics, not the local capture.
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if(stat != null)
                return stat.remoteWidth;
        }
        return 0;
    }

    /**
     * Get video height in pixels
     *
     * @return height, or 0 if no statistics are available
     */
    public int getVideoHeight(){
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if(stat != null)
                return stat.remoteHeight;
        }
        return 0;
    }

    /**
     * Get the number of lost local video packets
     *
     * @return lost packets, or 0 if no statistics are available
     * @deprecated
     */
    @Deprecated
    public int getVideoLostRate(){
        // This returns the local lost-packet count as given, not a ratio, despite the method name.
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if(stat != null)
                return stat.localVideoPacketsLost;
        }
        return 0;
    }

    /**
     * Get the video latency
     *
     * @return round-trip time, or 0 if no statistics are available
     * @deprecated
     */
    @Deprecated
    public int getVideoLatency(){
        // Latency here is the local video round-trip time.
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            if(stat != null)
                return stat.localVideoRtt;
        }
        return 0;
    }

    /**
     * Get the number of the video frame per second
     *
     * @return frame rate, or 0 if no statistics are available
     * @deprecated
     */
    @Deprecated
    public int getVideoFrameRate(){
        RtcConnection.Listener mRtcListener = EMClient.getInstance().callManager().mRtcListener;
        if(mRtcListener != null && mRtcListener instanceof EMACallRtcListenerDelegate){
            RtcConnection.RtcStatistics stat = ((EMACallRtcListenerDelegate) mRtcListener).getStatistics();
            // The frame rate reported is the remote stream's.
            if(stat != null)
                return stat.remoteFps;
        }
        return 0;
    }

    /**
     * take snapshot
     *
     * @param path local snapshot file path
     * @return whether the picture was captured
     */
    public boolean takePicture(String path){
        // The path is passed through unchecked. The boolean result comes from the call manager's
        // native object.
        return EMClient.getInstance().callManager().emaObject.capturePicture(path);
    }
    
    /**
     * start record video
     * @param path
     */
    public void startVideoRecord(String path){
        EMClient.getInstance().callManager().emaObject.startRecordVideo(path);
    }
    
    /**
     * stop record video
     * @return result of stopping the recording
     */
    public String stopVideoRecord(){
        // The returned string is whatever the native recorder reports on stop.
        return EMClient.getInstance().callManager().emaObject.stopRecordVideo();
    }
}
