// Stand-in for a Baidu navigation route node (longitude first, as the SDK takes it).
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
	public enum CoordinateType {
		BD09LL, GCJ02, WGS84
	}

	private double longitude;
	private double latitude;
	private String name;
	private String description;
	private CoordinateType coType;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
		this.coType = coType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
