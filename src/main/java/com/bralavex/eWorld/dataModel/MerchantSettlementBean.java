/*
 * Settlement record whose getFee derives the fee as final_amount minus amount.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 提现
 */
public class MerchantSettlementBean extends BaseBean {

    public String created_time;

    public String trade_type;

    public String cost;//费用

    public String extra_rate;//费率

    public String base;//基数

    public double amount;//结算所得金额

    public double final_amount;//最终金额

    public String status;

    /**
     * Adding 1e-6 keeps binary rounding error from losing a cent. For example, 0.29 times 100 is
     * 28.999999999999996, which then casts to 29 and returns 0.29.
     */
    public double getFee(){
        double fee = final_amount - amount;

        // 截断到两位小数
        return ((int)(fee * 100 + 1e-6)) / 100.0;
    }
}
