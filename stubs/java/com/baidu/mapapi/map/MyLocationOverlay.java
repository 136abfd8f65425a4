// Stand-in for the Baidu "my location" overlay.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private LocationData data;
	private LocationMode mode;

	public MyLocationOverlay(MapView mapView) {
	}

	/**
	 * Stored only; unlike the SDK, nothing draws it.
	 */
	public void setData(LocationData data) {
		this.data = data;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}
}
