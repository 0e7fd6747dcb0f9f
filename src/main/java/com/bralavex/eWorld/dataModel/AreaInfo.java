/*
 * Names a region by numeric id, with full and short names plus a parent id.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class AreaInfo extends BaseBean {

    public int id;

    public String name;

    public String shortname;

    public int parent_id;
}
