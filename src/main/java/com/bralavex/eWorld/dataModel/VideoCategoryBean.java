/*
 * Video category; sub nests child categories of the same type, forming a tree.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

import java.util.List;

public class VideoCategoryBean extends BaseBean {

	public int id;

	public String name;

	public List<VideoCategoryBean> sub;
}
