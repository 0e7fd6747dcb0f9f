/*
 * Transaction record; getActualAmount subtracts the counter fee from the amount.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 流水
 */
public class ReceiptBean extends BaseBean {

    public String order_no = "";

    public double amount = 0;
    public double counter_fee = 0;

    public String payment = "";

    public String created_time = "";

    /**
     * Both values default to 0, so an unfilled bean gives 0; amount 100 with fee 0.6 gives 99.4.
     */
    public double getActualAmount(){
        return amount - counter_fee;
    }
}
