/*
 * One lesson video with name, duration, url and free/trial flags.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class VideoBean extends BaseBean {

	public int id;

	public String name;//课程名称

	public String playtime;//播放时长

	public String url;//下载地址

	public int type;//是否试听

	public int is_free;//是否免费

	/**
	 * Both position flags default to false until a caller sets them.
	 */
	public boolean firstSection = false;

	public boolean lastSection = false;
}
