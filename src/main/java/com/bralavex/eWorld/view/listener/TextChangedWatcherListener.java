/*
 * Callback with no arguments for when a watched text field changes.
 */
package com.bralavex.eWorld.view.listener;

public interface TextChangedWatcherListener {

    /**
     * 当文本框变化时调用
     */
    void onChange();
}
