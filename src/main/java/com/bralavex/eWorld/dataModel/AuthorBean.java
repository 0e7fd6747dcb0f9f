/*
 * Carries only a numeric user id on top of BaseBean.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 用户信息
 */
public class AuthorBean extends BaseBean {

    public int id;
}
