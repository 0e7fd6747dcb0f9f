/*
 * Lecturer record with id, content, photo, summmary, Project and name fields.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class VideoLecturerBean extends BaseBean {

	public int id;

	public String content;

	public String photo;

	public String summmary;

	public String Project;

	public String name;//讲师名称
}
