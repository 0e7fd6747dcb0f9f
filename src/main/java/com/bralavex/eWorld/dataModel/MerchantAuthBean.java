/*
 * Merchant verification details: real name, ID card number and region.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 商家认证
 */
public class MerchantAuthBean extends BaseBean {

    public String realname;//真实姓名

    public String id_card;//身份证号

    public String region;//地区
}
