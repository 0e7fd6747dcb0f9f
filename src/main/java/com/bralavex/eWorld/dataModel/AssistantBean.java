package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 助手介绍
 */

public class AssistantBean extends BaseBean {
    public String title;//标题
    public String summary;//摘要
    public String icon;//图标
    public String content;//内容
    public String download;//下载地址
}
