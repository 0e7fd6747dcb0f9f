/*
 * Groups two banner entries, each a BannerBean with image, title and link.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class AppLinkData extends BaseBean{

    public BannerBean yishan;

    public BannerBean myshop;

}
