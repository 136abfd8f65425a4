// Stand-in for the Baidu route search's result listener (obfuscated name): transit, driving and walking answers, error 0 when found.
package com.baidu.mapapi.a;

public class p {
	public void a(Object route, int error) {
	}

	public void b(Object route, int error) {
	}

	public void c(Object route, int error) {
	}
}
