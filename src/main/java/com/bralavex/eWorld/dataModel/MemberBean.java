/*
 * Basic member profile: username, nickname, a sex code and a head image.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class MemberBean extends BaseBean {

	public String username;//username

	public String nickname;//昵称

	public int sex;//性别（0：未知，1：男，2：女）

	public String head;//头像
}
