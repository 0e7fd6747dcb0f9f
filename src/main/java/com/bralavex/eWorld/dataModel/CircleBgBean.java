/*
 * Pairs a background image id with its url.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class CircleBgBean extends BaseBean {

    public int id;
    public String url;
}
