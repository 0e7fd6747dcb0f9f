/*
 * Identifies one bank by numeric id, name and code.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class BankBean extends BaseBean {

    public int id;

    public String bank_name;//总行名称

    public String bank_code;//总行代码
}
