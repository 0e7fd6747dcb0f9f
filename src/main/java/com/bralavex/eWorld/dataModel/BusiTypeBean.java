/*
 * Holds five lists of id–name items, one per category: trade, area, join way, money range and
 * consumer.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.List;

/**
 * 微商分类
 */
public class BusiTypeBean extends BaseBean {

    public List<BusiTypeItemBean> trade;

    public List<BusiTypeItemBean> area;

    public List<BusiTypeItemBean> join_way;

    public List<BusiTypeItemBean> money_range;

    public List<BusiTypeItemBean> consumer;

}
