// Stand-in for a Baidu map overlay (obfuscated name): draws nothing on the placeholder map.
package com.baidu.mapapi.map;

public class r extends Overlay {
	public r(MapView mapView) {
	}
}
