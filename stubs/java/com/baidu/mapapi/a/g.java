// Stand-in for the Baidu route search's plan node (obfuscated name).
package com.baidu.mapapi.a;

public class g {
	public com.baidu.platform.comapi.c.a_2 b;
}
