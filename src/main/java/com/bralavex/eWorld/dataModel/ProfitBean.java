/*
 * One profit entry: time, merchant, amount and profit, all kept as strings.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class ProfitBean extends BaseBean {

    public String created_time;

    public String merchant;

    public String amount;

    public String profit;//利润

}
