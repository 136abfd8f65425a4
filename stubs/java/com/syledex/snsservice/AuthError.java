// Stand-in for the microblog sign-in SDK: why an authorisation failed.
package com.syledex.snsservice;

public class AuthError {

	private String message;
	private int code;
	private String detail;

	public AuthError(String message, int code, String detail) {
		this.message = message;
		this.code = code;
		this.detail = detail;
	}
}
