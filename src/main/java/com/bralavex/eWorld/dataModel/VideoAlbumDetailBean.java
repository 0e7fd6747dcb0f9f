/*
 * Album detail that adds video and lecturer lists to the inherited album fields and getPrice.
 */
package com.bralavex.eWorld.dataModel;

import java.util.ArrayList;

public class VideoAlbumDetailBean extends VideoAlbumBean {

	public ArrayList<VideoBean> video_list;

	public ArrayList<VideoLecturerBean> lecturer;
}
