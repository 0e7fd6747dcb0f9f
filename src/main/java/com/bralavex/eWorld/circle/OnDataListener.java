/*
 * Callback for delivering either a new data item or an error message.
 */
package com.bralavex.eWorld.circle;

public interface OnDataListener<T> {
    void onNewData(T data);

    void onError(String msg);

}
