/*
 * Registration options carrying one url and two named price tiers.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 注册时所需数据
 */
public class MemberLevelBean extends BaseBean{

	public String url;

    public double price1;

	public String name1;

    public double price2;

	public String name2;
}
