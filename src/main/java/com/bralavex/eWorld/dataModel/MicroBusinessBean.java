/*
 * Micro-business listing whose fields default to empty strings, except money_range, which stays
 * null until set; in that case getMoneyRange returns "".
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class MicroBusinessBean extends BaseBean {

    public String id = "";

    public String user_id = "";

    public String username = "";

    public String trade_id = "";

    public String area_id = "";

    public String join_way_id = "";

    public String money_range_id = "";

    public String consumer_id = "";

    public String title = "";

    public String address = "";

    public String image = "";

    public String content = "";

    public String created_time = "";

    public String summary = "";

    public String money_range;

    /**
     * Lets callers display the range without checking for null.
     */
    public String getMoneyRange(){

        return money_range == null ? "" : money_range;
    }
}
