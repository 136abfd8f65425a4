// Stand-in for the Baidu map controller's obfuscated members: click switch, zoom and centre.
package com.baidu.mapapi.map;

public class l extends MapController {
	public l(MapView mapView) {
		super(mapView);
	}

	public void a(boolean clickable) {
	}

	public void a(float zoom) {
		setZoom((int) zoom);
	}

	public void b(com.baidu.platform.comapi.c.a_2 point) {
		setCenter(point);
	}
}
