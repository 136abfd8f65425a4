// Stand-in for the microblog sign-in SDK: the platforms it signs in to.
package com.syledex.snsservice;

public enum AuthPlatform {
	WEIBO, QQWEIBO
}
