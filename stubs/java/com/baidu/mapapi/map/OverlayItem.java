// Stand-in for a Baidu map marker item.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private GeoPoint point;
	private String title;
	private String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Stored only; no overlay here draws the marker, unlike the SDK.
	 */
	public void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
