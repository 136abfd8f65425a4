/*
 * Keeps the latest latitude and longitude as strings, fed by every provider enabled when
 * startSercvice runs. The last known fix of each provider is applied at once, then updates arrive
 * on the main thread. Until the first fix both values read "0.0", and getCountryName returns its
 * initial value.
 */
package com.quadevo.net.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 定位服务：保存最近一次定位的经纬度
 */
public class LocationSvc implements LocationListener {
	private final LocationManager locationManager;
	private String latitude = "0.0";
	private String longitude = "0.0";
	private String countryName = "我的位置";

	public LocationSvc(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startSercvice() {
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
				}
				// Updates at most every 60000 ms or 100 m; the main Looper makes callbacks arrive
				// on the main thread whichever thread called this.
				locationManager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			LogUtil.e("LocationSvc", e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The most recent callback wins, whichever provider sent it; accuracy is not compared.
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCountryName() {
		return countryName;
	}
}
