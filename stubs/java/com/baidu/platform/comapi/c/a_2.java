// Stand-in for the Baidu map SDK's point (obfuscated name): latitude and longitude in microdegrees.
package com.baidu.platform.comapi.c;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class a_2 extends GeoPoint {
	public a_2(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
