// Stand-in for the microblog sign-in SDK's error codes.
package com.syledex.snsservice;

public class ErrorCode {

	public static final int AUTH_ERROR = 103;
}
