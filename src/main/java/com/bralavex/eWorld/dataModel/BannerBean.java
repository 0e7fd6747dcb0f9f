/*
 * One banner entry made of an id, an image, a title and a target url, all as public fields.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class BannerBean extends BaseBean {

    public int id;

    public String image;

    public String title;

    public String url;

}
