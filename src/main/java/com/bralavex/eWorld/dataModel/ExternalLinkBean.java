/*
 * External link card made of image, url, description and title strings.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

public class ExternalLinkBean extends BaseBean {

	public String image;

	public String url;

	public String description;

	public String title;
	
}
