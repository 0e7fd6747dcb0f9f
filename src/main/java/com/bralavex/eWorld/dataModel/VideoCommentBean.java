package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class VideoCommentBean extends BaseBean {

	public int id;//记录ID

	public String nickname;//用户昵称

	public String content;//评论内容

	public int score;//所分的评价，0-5分

	public String head;//头像

	public String created_time;//创建时间
}
