// Stand-in for the Baidu map controller: keeps the centre and zoom of a placeholder MapView.
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;
	private GeoPoint center;
	private int zoom;

	public MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.refresh();
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	/** Moves at once; the message is sent when the move is done. */
	public void animateTo(GeoPoint point, Message msg) {
		setCenter(point);
		if (msg != null) {
			msg.sendToTarget();
		}
	}
}
