/*
 * One merchant level with a price, a name and a url.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 注册时所需数据
 */
public class MerchantLevelBean extends BaseBean{

    public double price;

	public String name;

	public String url;
}
