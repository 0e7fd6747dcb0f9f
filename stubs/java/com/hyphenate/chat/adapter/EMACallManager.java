package com.hyphenate.chat.adapter;

/**
 * Stand-in for the Hyphenate chat SDK's EMACallManager (not served): the call device can't be had, so
 * nothing is captured or recorded.
 */
public class EMACallManager {

    /**
     * @return 是否截图成功：没有通话，总为false
     */
    public boolean capturePicture(String path) {
        return false;
    }

    public void startRecordVideo(String path) {
    }

    /**
     * @return 录像文件：没有通话，总为null
     */
    public String stopRecordVideo() {
        return null;
    }
}
