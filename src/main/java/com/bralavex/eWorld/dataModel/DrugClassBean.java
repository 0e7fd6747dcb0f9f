/*
 * Drug category record: text fields plus the numeric values id, drugclass and seq.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class DrugClassBean extends BaseBean {

    public String title;
    public String keywords;
    public String description;
    public String name;
    public int drugclass;
    public int id;
    public int seq;
}
