/*
 * Bundles T+0 and T+1 fee rates with per-transaction limits; constructData returns a fixed sample
 * with every value as a numeric string.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class MerchantSettlementRateBean extends BaseBean {

    public SettlementRateBean t0;

    public SettlementRateBean t1;

    public SettlementLimitBean limit;

    /**
     * Builds new objects on each call: t0 has cost 10, base 8 and rate 0.02; t1 has cost 8, base 5
     * and rate 0.01; the limits run from 100 to 5000. With this data, t0.getExtraRate() gives
     * 0.02.
     */
    public static MerchantSettlementRateBean constructData(){

        MerchantSettlementRateBean data =  new MerchantSettlementRateBean();
        SettlementRateBean t0 = new SettlementRateBean();
        t0.cost = "10";
        t0.base = "8";
        t0.extra_rate = "0.02";
        data.t0 = t0;

        SettlementRateBean t1 = new SettlementRateBean();
        t1.cost = "8";
        t1.base = "5";
        t1.extra_rate = "0.01";
        data.t1 = t1;

        SettlementLimitBean limit = new SettlementLimitBean();
        limit.min_amount = "100";
        limit.max_amount = "5000";
        data.limit = limit;

        return data;
    }
}
