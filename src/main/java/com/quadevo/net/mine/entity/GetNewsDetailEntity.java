/*
 * Exposes only a message's title; nothing in this class sets it.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class GetNewsDetailEntity implements Serializable {
	private String Title;

	public String getTitle() {
		return Title;
	}
}
