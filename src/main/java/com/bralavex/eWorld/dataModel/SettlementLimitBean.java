/*
 * Minimum and maximum settlement amounts, kept as numeric strings.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class SettlementLimitBean extends BaseBean {

    public String min_amount;

    public String max_amount;

}
