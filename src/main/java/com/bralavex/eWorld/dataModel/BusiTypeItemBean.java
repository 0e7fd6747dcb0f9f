/*
 * One id–name option; both values default to empty strings rather than null.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class BusiTypeItemBean extends BaseBean {

    public String id = "";

    public String name = "";

}
