// Stand-in for a Baidu map marker item (obfuscated name).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class v extends OverlayItem {
	public v(com.baidu.platform.comapi.c.a_2 point, String title, String snippet) {
		super(point, title, snippet);
	}

	public void a(Drawable marker) {
		setMarker(marker);
	}
}
