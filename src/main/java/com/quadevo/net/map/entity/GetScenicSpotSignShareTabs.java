/*
 * Read-only pair of title and content text for sharing a check-in.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;

/**
 * 签到分享文案
 */
public class GetScenicSpotSignShareTabs implements Serializable {
	private String Title;
	private String Content;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
