package com.syledex.android.framework.core;

/**
 * A request the server refused or could not answer.
 */
public class ServiceException extends RuntimeException {

	public ServiceException(String message) {
		super(message);
	}
}
