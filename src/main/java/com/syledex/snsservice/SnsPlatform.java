package com.syledex.snsservice;

/**
 * The microblogs a product can be shared to.
 */
public enum SnsPlatform {
	WEIBO, QQWEIBO
}
