package com.hyphenate.easeui.utils;

import android.os.Environment;

/**
 * Stand-in for easeui's EaseCommonUtils (not served): the SD card check.
 */
public class EaseCommonUtils {

    /**
     * @return SD卡是否存在
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
