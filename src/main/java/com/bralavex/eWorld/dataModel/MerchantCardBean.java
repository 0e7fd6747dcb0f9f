/*
 * Merchant bank card details, all held as strings: account name, bank, account number, province
 * and city.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 商户信息
 */
public class MerchantCardBean extends BaseBean {

    public String account_name;//账户名称

    public String bank_name;//银行名称

    public String bank_account_no;//银行账号

    public String  province;//省

    public String city;//市
}
