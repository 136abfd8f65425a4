/*
 * Generic reply envelope whose data is typed by T, with success and error_msg reporting the
 * outcome. Only getters exist; nothing in this class sets the fields.
 */
package com.quadevo.net.entity;

import java.io.Serializable;

/**
 * 接口返回参数封装实体
 */
public class BaseResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean success;
	private T data;
	private String error_msg;

	public boolean isSuccess() {
		return success;
	}

	public T getData() {
		return data;
	}

	public String getError_msg() {
		return error_msg;
	}
}
