/*
 * Shows a destination on a Baidu map and searches bus, driving or walking routes to it from the
 * device's current location. onCreate reads the destination from the intent extras, adds a store
 * marker there and passes SearchResultListener to the route search manager. While the activity is
 * resumed, LocationHelper feeds fixes to MapLocationListener, which stores the latest one in
 * locationClient and draws it. search uses that fix as the start, so no route can be searched
 * before the first fix arrives. SearchResultListener draws each route it receives in place of the
 * previous one.
 */
package cn.com.mivemex.mall.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.util.LocationHelper;
import cn.com.mivemex.mall.util.LocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.ah;
import com.syledex.core.common.log.Logger;
import android.graphics.drawable.Drawable;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;

public class BaiduMapActivity extends BaseActivity2 {
	private static final String TAG = BaiduMapActivity.class
			.getName();
	private double longitude;
	private double latitude;
	MapView mapView;
	private com.baidu.mapapi.a_2 mapManager = null;
	private com.baidu.mapapi.map.l mapController;
	private com.baidu.mapapi.map.r destOverlay;
	ah routeOverlay = null;
	com.baidu.mapapi.map.z locationOverlay = null;
	private String apiKey = "YOUR_BAIDU_MAP_API_KEY";
	private TextView hintView;
	private View progressView;
	com.baidu.location.a_2 locationClient;
	private com.baidu.mapapi.a.m searchManager;
	private com.baidu.platform.comapi.c.a_2 destPoint;
	LocationHelper locationHelper;
	/**
	 * Passed only for the bus search; the driving and walking searches pass an empty string.
	 */
	String searchKeyword;

	private com.baidu.mapapi.a.p searchListener = new SearchResultListener(this);

	// type: 1 bus, 2 drive, 3 walk
	private void search(int type) {
		// Without a fix there is no start point, so a toast asks for the location service instead.
		if (locationClient == null) {
			showToast(R.string.need_location_service);
		} else {
			System.out.println("mapSearch type = " + type);

			com.baidu.mapapi.a.g start = new com.baidu.mapapi.a.g();
			start.b = GeoPointUtil.toGeoPoint(locationClient.c(),
					locationClient.b());

			com.baidu.mapapi.a.g end = new com.baidu.mapapi.a.g();
			end.b = destPoint;

			// Types 3 and 2 use separate calls; any other value, including 1, falls through to the
			// bus search with the city keyword.
			if (type == 3) {
				searchManager.b("", start, null, end);
			} else if (type == 2) {
				searchManager.a("", start, null, end);
			} else {
				searchManager.a(searchKeyword, start, end);
			}
		}
	}

	/**
	 * Returns false only when the code is 0 (KEYCODE_UNKNOWN), which lets showRoute draw; any
	 * other value shows the no-result message and returns true.
	 */
	final boolean handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showNoResult();
		} else if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			return false;
		} else {
			showNoResult();
		}

		return true;
	}

	private void addDestMarker() {
		// Each call makes a new overlay holding one item at destPoint, drawn with the mask_store
		// drawable.
		StoreOverlay markerOverlay = new StoreOverlay(getResources()
				.getDrawable(R.drawable.mask_store), mapView);
		com.baidu.mapapi.map.v item = new com.baidu.mapapi.map.v(destPoint, "", "");
		item.a(getResources().getDrawable(
				R.drawable.mask_store));
		markerOverlay.a(item);
		mapView.getOverlays().add(markerOverlay);
		mapView.e();
	}

	final void showNoResult() {
		showMessage("抱歉，未找到结果");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mapManager = new com.baidu.mapapi.a_2(getApplicationContext());
		mapManager.a(apiKey, null);

		setContentView(R.layout.baidu_map);

		ImageView topLeftButton = (ImageView) findViewById(R.id.top_left_button);
		topLeftButton.setImageResource(R.drawable.nav_back);

		Intent intent = getIntent();
		// The extras are longitude_key and latitude_key; the defaults apply when the caller leaves
		// them out.
		longitude = intent.getDoubleExtra("longitude_key", 118.074946D);
		latitude = intent.getDoubleExtra("latitude_key", 24.447920D);
		destPoint = GeoPointUtil.toGeoPoint(latitude, longitude);
		// A bus route is searched within the current city.
		searchKeyword = appContext.getCityName();

		Logger.debug(TAG, "detst longtitude = " + longitude);
		Logger.debug(TAG, "dest latitude = " + latitude);

		progressView = findViewById(R.id.progress_loading);
		// The progress view stays visible until the first location fix hides it.
		progressView.setVisibility(View.VISIBLE);

		mapView = (MapView) findViewById(R.id.dst_map);
		mapController = mapView.getController();
		mapController.a(true);
		mapController.a(14.0f);
		mapView.setBuiltInZoomControls(true);

		addDestMarker();
		mapController.b(destPoint);

		searchManager = new com.baidu.mapapi.a.m();
		searchManager.a(mapManager, searchListener);
		locationHelper = new LocationHelper(this);
		destOverlay = new com.baidu.mapapi.map.r(mapView);
		mapView.getOverlays().add(destOverlay);
	}

	@Override
	protected void onDestroy() {
		mapView.f();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.a();

		super.onPause();

		// While paused, the listener is removed and the helper stopped, so no fixes reach the
		// activity; onResume adds the listener and starts the helper again.
		locationHelper.removeListener(locationListener);
		locationHelper.stop();

		if (mapManager != null) {
			mapManager.b();
		}
	}

	@Override
	protected void onResume() {
		mapView.b();

		if (mapManager != null) {
			mapManager.a();
		}

		super.onResume();

		// The hint view is looked up lazily. Tracking starts only if it exists, because
		// MapLocationListener writes the fix's text into it.
		if (hintView == null) {
			hintView = (TextView) findViewById(R.id.location_hint);
		}

		if (hintView != null) {
			locationHelper.addListener(locationListener);
			locationHelper.start();
		}
	}

	LocationListener locationListener = new MapLocationListener(this);

	@Override
	public void topLeftClick(View view) {
		finish();
	}

	public void busToDest(View view) {
		search(1);
	}

	public void driveToDest(View view) {
		search(2);
	}

	public void walkToDest(View view) {
		search(3);
	}

	static class GeoPointUtil {

		static com.baidu.platform.comapi.c.a_2 toGeoPoint(double latitude, double longitude) {
			// Degrees become integer microdegrees: latitude 24.447920 becomes 24447920, and the
			// cast truncates anything past the sixth decimal.
			return new com.baidu.platform.comapi.c.a_2((int) (latitude * 1E6), (int) (longitude * 1E6));
		}
	}

	/**
	 * The shop's marker.
	 */
	private class StoreOverlay extends ItemizedOverlay<com.baidu.mapapi.map.v> {

		public StoreOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		public void a(com.baidu.mapapi.map.v item) {
			addItem(item);
		}
	}

	/**
	 * Keeps the latest fix for route searches and shows it on the map.
	 */
	private class MapLocationListener extends LocationListener {

		BaiduMapActivity activity;

		public MapLocationListener(BaiduMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(com.baidu.location.a_2 location) {
			// Stored so that later route searches start from the latest fix.
			activity.locationClient = location;
			activity.progressView.setVisibility(View.GONE);
			activity.hintView.setText(location.h());
			// The location overlay is created on the first fix and reused for every later one.
			if (activity.locationOverlay == null) {
				activity.locationOverlay = new com.baidu.mapapi.map.z(activity.mapView);
				activity.mapView.getOverlays().add(activity.locationOverlay);
			}
			LocationData data = new LocationData();
			data.latitude = location.c();
			data.longitude = location.b();
			activity.locationOverlay.setData(data);
			activity.mapView.e();
		}
	}

	/**
	 * Draws the route found, in place of the one before; a failed search shows no result.
	 */
	private class SearchResultListener extends com.baidu.mapapi.a.p {

		BaiduMapActivity activity;

		public SearchResultListener(BaiduMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void a(Object route, int error) {
			showRoute(route, error);
		}

		@Override
		public void b(Object route, int error) {
			showRoute(route, error);
		}

		@Override
		public void c(Object route, int error) {
			showRoute(route, error);
		}

		private void showRoute(Object route, int error) {
			// A non-zero error code stops here after the no-result message.
			if (activity.handleKey(error)) {
				return;
			}
			// The previous route overlay is removed first, so only one route is drawn at a time;
			// on the first result routeOverlay is still null.
			activity.mapView.getOverlays().remove(activity.routeOverlay);
			activity.routeOverlay = new ah(activity.mapView);
			activity.routeOverlay.a(route);
			activity.mapView.getOverlays().add(activity.routeOverlay);
			activity.mapView.e();
		}
	}
}
