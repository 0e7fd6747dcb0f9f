/*
 * Holds an agent's earnings totals as public doubles that callers read directly.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class AgentAccountBean extends BaseBean {

    public double agent_profit_total;

    public double agent_money;//代理人待结算收益

    public double today;//当日结算收益
}
