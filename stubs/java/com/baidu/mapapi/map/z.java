// Stand-in for the Baidu "my location" overlay (obfuscated name).
package com.baidu.mapapi.map;

public class z extends MyLocationOverlay {
	public z(MapView mapView) {
		super(mapView);
	}
}
