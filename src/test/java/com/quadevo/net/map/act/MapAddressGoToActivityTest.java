/*
 * Follows the map tab's route button to MapAddressGoToActivity. It checks that the tapped spot's
 * name and address appear in the map bubble, and that the guide screen is started from the
 * simulated device position. It reuses MapFragmentTest's helpers for opening the map tab, tapping
 * a spot and reading text.
 */
package com.quadevo.net.map.act;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.quadevo.net.main.act.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.ApiServer;

import static com.quadevo.net.map.act.MapFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapAddressGoToActivityTest {

	@Before
	public void server() {
		// Only the server is started; this test reads data and submits nothing.
		ApiServer.start();
	}

	@Test
	public void goingToATappedSpotShowsItOnTheMapAndNavigatesFromTheDevice() throws Exception {
		// External storage is marked mounted before any screen is built, so the screens see that
		// state from their first start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.4798);
		here.setLongitude(118.0894);
		// The simulated GPS fix is what the guide's start node must equal later.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		View map = MapFragmentTest.mapTab(main);
		Ui.settle();
		// Map point (520, 480) is the spot MapFragmentTest shows as 南普陀寺.
		MapFragmentTest.tap(map, 520f, 480f);
		map.findViewById(R.id.map_fragment_btnline).performClick();
		MapAddressGoToActivity go = Robolectric.buildActivity(MapAddressGoToActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		View bubble = go.findViewById(R.id.map_mapview);
		assertEquals("南普陀寺", text(bubble, R.id.map_pop_info_txtname));
		assertEquals("厦门市思明区思明南路515号", text(bubble, R.id.map_pop_info_txtcontent));
		// MapAddressGoToActivity starts the guide screen by itself during setup, with no further
		// click.
		Intent guide = shadowOf(go).getNextStartedActivity();
		assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
		BNRoutePlanNode from = (BNRoutePlanNode) guide.getSerializableExtra(MapAddressGoToActivity.ROUTE_PLAN_NODE);
		// The start node carries the simulated fix, compared to within 1e-6 degrees.
		assertEquals(24.4798, from.getLatitude(), 1e-6);
		assertEquals(118.0894, from.getLongitude(), 1e-6);
	}
}
