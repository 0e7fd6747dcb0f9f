/*
 * Base activity that sets the requested screen orientation from a field. The field defaults to
 * portrait, is applied before super.onCreate, and is applied again whenever it is changed.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpActivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Class: RdpActivity
 * Activity 基类：屏幕方向
 **/
public class RdpActivity extends FragmentActivity {

    /**
     * 屏幕方向
     **/
    public enum ScreenOrientation {
        /** 竖屏（默认） */
        PORTRAIT,
        /** 横屏 */
        LANDSCAPE,
        /** 随传感器 */
        SENSOR
    }

    /** 屏幕方向 */
    protected ScreenOrientation mScreenOrientation = ScreenOrientation.PORTRAIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window is set up in the requested orientation.
        applyScreenOrientation();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置屏幕方向（可在 super.onCreate 之前调用）
     **/
    public void setScreenOrientation(ScreenOrientation orientation) {
        mScreenOrientation = orientation;
        // Takes effect at once, whether it is called before or after onCreate.
        applyScreenOrientation();
    }

    private void applyScreenOrientation() {
        // PORTRAIT falls to the default branch together with any case not listed.
        switch (mScreenOrientation) {
            case LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case SENSOR:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }
}
