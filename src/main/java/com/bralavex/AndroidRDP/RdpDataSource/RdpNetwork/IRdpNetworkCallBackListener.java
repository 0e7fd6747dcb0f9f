/*
 * Callback pair a request carries; RdpNetwork.addRequest calls onErrorResult directly when no
 * network is available.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

/**
 * Interface: IRdpNetworkCallBackListener
 **/
public interface IRdpNetworkCallBackListener {
    void onResult(Object requestTag, RdpResponseResult result);
    void onErrorResult(Object requestTag, RdpResponseResult result);
}
