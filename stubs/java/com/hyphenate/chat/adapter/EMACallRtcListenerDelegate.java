package com.hyphenate.chat.adapter;

import com.superrtc.sdk.RtcConnection;

/**
 * Stand-in for the Hyphenate chat SDK's EMACallRtcListenerDelegate (not served): the call listener whose
 * statistics EMVideoCallHelper reads. There is never a call, so there are no statistics.
 */
public class EMACallRtcListenerDelegate implements RtcConnection.Listener {

    /**
     * @return 通话统计：没有通话，总为null
     */
    public RtcConnection.RtcStatistics getStatistics() {
        return null;
    }
}
