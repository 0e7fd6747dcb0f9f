/*
 * Click callbacks for the left, right and centre parts of a title bar.
 */
package com.bralavex.eWorld.circle;

import android.view.View;

public interface OnTitleEvent {

    /**
     * 标题栏左边点击事件
     */
    void onLeftClick(View view);

    /**
     * 标题栏右边点击事件
     */
    void onRightClick(View view);

    /**
     * 标题栏中间点击事件
     */
    void onCenterClick(View view);
}
