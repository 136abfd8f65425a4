// Stand-in for the Baidu location SDK's fix (obfuscated name): a device's reading of latitude, longitude and address.
package com.baidu.location;

public class a_2 {
	private double latitude;
	private double longitude;
	private String address;

	public a_2(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public double b() {
		return longitude;
	}

	public double c() {
		return latitude;
	}

	public String h() {
		return address;
	}
}
