/*
 * Wraps an Apache HttpResponse so its body can be read as UTF-8 text.
 */
package com.bralavex.AndroidRDP.RdpDataSource.RdpNetwork.RdpNetworkClient.httpClient;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Class: Response
 * HttpResponse 的包装
 **/
public class Response {

    /** HttpResponse */
    private HttpResponse mResponse;

    /**
     * Constructor
     **/
    public Response(HttpResponse response) {
        mResponse = response;
    }

    /**
     * 响应内容（UTF-8）
     **/
    public String asString() throws Exception {
        // A response with no body yields "" rather than null.
        if (mResponse.getEntity() == null)
            return "";
        // This reads the entity stream, so a non-repeatable entity can be read only once.
        return EntityUtils.toString(mResponse.getEntity(), "UTF-8");
    }
}
