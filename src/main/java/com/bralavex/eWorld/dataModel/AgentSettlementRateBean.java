/*
 * Describes one settlement fee rule: a monthly day range, flat fee parts, per-transaction amount
 * bounds and an excess rate.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class AgentSettlementRateBean extends BaseBean {

    public int start_day;//当月起始日每月从固定日期开始

    public int end_day;//当月结束日

    public double cost;//固定费用，这也就是用户实际支付的费用

    public double base;//起转金额，即用户需要支付的算费基础

    public double min_amount;//单笔最小计费金额，低于最小的计费金额不算钱

    public double max_amount;//单笔最大计费金额，超过最大计费按最大算

    public double extra_rate;//超出部分扣点, 超出部分开始扣点

    public long timestamp;

    /**
     * Adds only the two flat parts, so cost 10 and base 8 give 18.
     */
    public double getTotalCost() {
        return cost + base;
    }
}
