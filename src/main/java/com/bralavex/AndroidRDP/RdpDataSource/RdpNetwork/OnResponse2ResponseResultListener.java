/*
 * Hook that fills an RdpResponseResult from a raw response string and may throw IOException.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork;

import java.io.IOException;

public interface OnResponse2ResponseResultListener {
    void onParseResponseString(String responseString, RdpResponseResult responseResult) throws IOException;
}
