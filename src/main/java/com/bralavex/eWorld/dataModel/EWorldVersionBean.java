/*
 * Update-check result; unlike the beans around it, it implements Serializable directly instead of
 * extending BaseBean.
 */
package com.bralavex.eWorld.dataModel;

import java.io.Serializable;

public class EWorldVersionBean implements Serializable {

	public double version;//最新的版本号

	public String upgrade; //是否要升级(1表示要升级)

	public String content; //更新内容

	public String app_url;

	public String force_upgrade;//是否要强制升级(1表示要升级)
}
