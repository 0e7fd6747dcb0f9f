/*
 * Drug record with descriptive text, counts and a price; getImg builds the full image address from
 * the stored img path.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class DrugBean extends BaseBean {

    public int id;
    public String name;
    public String keywords;
    public String description;
    public String message;
    public String type;
    public String tag;
    public String img;
    public int count;
    public int rcount;
    public int fcount;
    public float price;

    /**
     * Joins a fixed host prefix to img, leaving img unchanged.
     */
    public String getImg() {
        return "http://tnfs.tngou.net/image" + img;
    }
}
