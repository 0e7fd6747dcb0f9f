package com.superrtc.sdk;

/**
 * Stand-in for superrtc's RtcConnection (Hyphenate's RTC library, not served): the members
 * EMVideoCallHelper and ViewRendererBinder reach. The call device can't be had: nothing connects.
 */
public class RtcConnection {

    public RtcConnection(String name) {
    }

    /**
     * 设置全局视频编码：没有通话设备，无事可做
     */
    public static void setGlobalVideoCodec(String codec) {
    }

    /**
     * 通话事件监听
     */
    public interface Listener {
    }

    /**
     * 通话统计
     */
    public static class RtcStatistics {
        public int localVideoActualBps;
        public int remoteVideoBps;
        public int remoteWidth;
        public int remoteHeight;
        public int localVideoPacketsLost;
        public int localVideoRtt;
        public int remoteFps;
    }
}
