/*
 * User level and service rate; level_id starts at 0 until it is filled.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 用户信息
 */
public class UserMerchantBean extends BaseBean {

    public int level_id = 0;//用户等级ID

    public String level_name;//职位名称

    public double rate;//服务费率

}
