/*
 * msg is an integer code and data is an optional Bundle, which the one-argument constructor leaves
 * null.
 */
package com.quadevo.net.entity;

import android.os.Bundle;

import java.io.Serializable;

/**
 * EventBus消息
 */
public class EventMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	public int msg;
	public Bundle data;

	public EventMsg(int msg) {
		this.msg = msg;
	}

	public EventMsg(int msg, Bundle data) {
		this.msg = msg;
		this.data = data;
	}
}
