package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMACallManager;
import com.superrtc.sdk.RtcConnection;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallManager (not served): the package fields EMVideoCallHelper
 * reads. The call device can't be had, so there is never a call and so no call listener.
 */
public class EMCallManager {

    /** 通话中的RTC监听，没有通话时为null */
    RtcConnection.Listener mRtcListener;

    EMACallManager emaObject = new EMACallManager();

    EMCallManager() {
    }
}
