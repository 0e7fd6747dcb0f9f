/*
 * Holds two balance amounts as doubles that callers read directly.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/*
 * 用户额度
 */
public class UserBalanceBean extends BaseBean {

	public double agent_money;//代理收益，元，保留两位小数

	public double merchant_money;//可结算金额，元，保留两位小数
}
