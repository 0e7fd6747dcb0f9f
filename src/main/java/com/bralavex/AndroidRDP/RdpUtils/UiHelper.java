/*
 * Returns the display metrics from the given context's resources.
 */
package com.bralavex.AndroidRDP.RdpUtils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Class: UiHelper
 * 界面工具
 **/
public class UiHelper {

    /**
     * 屏幕尺寸
     **/
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
