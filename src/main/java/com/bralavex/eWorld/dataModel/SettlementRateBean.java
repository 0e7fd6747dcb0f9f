/*
 * One rate tier that keeps its fee parts and rate as strings and converts them to double on
 * demand.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;
import com.bralavex.eWorld.utils.Utils;

public class SettlementRateBean extends BaseBean {

    public String cost;//固定费用，这也就是用户实际支付的费用

    public String base;//起转金额，即用户需要支付的算费基础

    public String extra_rate;//超出部分扣点

    /**
     * Passes both strings to Utils.add and turns the result into a double.
     */
    public double getTotalCost(){
        return Utils.add(cost,base).doubleValue();
    }

    /**
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for
     * non-numeric text; "0.02" gives 0.02.
     */
    public double getExtraRate(){
        return Double.parseDouble(extra_rate);
    }
}
