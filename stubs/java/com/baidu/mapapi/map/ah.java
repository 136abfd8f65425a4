// Stand-in for the Baidu route overlay (obfuscated name): holds the route it shows on the placeholder map.
package com.baidu.mapapi.map;

public class ah extends Overlay {
	private Object route;

	public ah(MapView mapView) {
	}

	public void a(Object route) {
		this.route = route;
	}
}
