/*
 * Video album with per-level prices; getPrice picks one of the three by the user's member level,
 * and getDemoData supplies a single offline sample.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.ArrayList;

public class VideoAlbumBean extends BaseBean {

	public int id;

	public String name;

	public String cover;

	public String trade_times;

	public String url;

	public String summary;//摘要

	public String bought;//已购买

	public String collection;//收藏状态

	public double price1;

	public double price2;

	public double price3;


	/**
	 * 根据会员等级取出资费
	 */
	public double getPrice(UserBean userBean){


		// A null user is treated like a normal member and gets price1; any level other than normal
		// or VIP falls through to price3.
		if(userBean == null || userBean.member_level == UserBean.MEMBER_LEVEL_NORMAL){

			return price1;
		}else if(userBean.member_level == UserBean.MEMBER_LEVEL_VIP){

			return price2;
		}

		return price3;
	}


	/**
	 * Builds a new one-item list on each call; with this sample, getPrice(null) returns 1 and a
	 * VIP user gets 2.
	 */
	public static ArrayList<Object> getDemoData(){
		VideoAlbumBean videoAlbum = new VideoAlbumBean();
		videoAlbum.price1 = 1;
		videoAlbum.price2 = 2;
		videoAlbum.price3 = 3;
		videoAlbum.name = "test offline";
		videoAlbum.cover = "http://img.mukewang.com/57df5152000105cd04680172.jpg";
		videoAlbum.trade_times = "";
		ArrayList<Object> data = new ArrayList<>();
		data.add(videoAlbum);

		return data;
	}
}
