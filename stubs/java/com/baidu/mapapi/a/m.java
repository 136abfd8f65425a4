// Stand-in for the Baidu route search (obfuscated name): it answers at once with a straight route from start to end, or error 4 when a point is missing (or, for a bus route, the city).
package com.baidu.mapapi.a;

import java.util.Arrays;

public class m {
	private p listener;

	public void a(com.baidu.mapapi.a_2 manager, p listener) {
		this.listener = listener;
	}

	public void a(String city, g start, g end) {
		Object route = city == null || city.isEmpty() ? null : route(start, end);
		listener.a(route, route == null ? 4 : 0);
	}

	public void a(String city, g start, Object waypoints, g end) {
		Object route = route(start, end);
		listener.b(route, route == null ? 4 : 0);
	}

	public void b(String city, g start, Object waypoints, g end) {
		Object route = route(start, end);
		listener.c(route, route == null ? 4 : 0);
	}

	private static Object route(g start, g end) {
		return start == null || end == null || start.b == null || end.b == null ? null : Arrays.asList(start.b, end.b);
	}
}
