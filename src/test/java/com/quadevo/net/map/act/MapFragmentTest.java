/*
 * Exercises the map tab against the stub server: the tapped spot's title, news link, detail,
 * signs, tags and travel guides. It also provides the static helpers other map tests reuse. mapTab
 * opens the tab and dismisses its guide overlays. tap moves the hand-drawn map so a spot is
 * centred and then taps it, with touch producing the gesture. login, adapter and text support the
 * other checks.
 */
package com.quadevo.net.map.act;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.TravelListEntity;
import com.quadevo.net.photo.PhotoView;
import com.quadevo.net.webservice.WebService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	@Before
	public void server() {
		// Only the server is started; the tests here only read data.
		ApiServer.start();
	}

	/** The map tab of a started app, past its first-visit guide. */
	static View mapTab(MainActivity main) {
		// The tab's fragment is already added at start-up, so it is found among the manager's
		// fragments instead of being created here.
		main.findViewById(R.id.base_main_mapbtn).performClick();
		View map = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MapFragment) {
				map = f.getView();
			}
		}
		// Clicking both guide layers dismisses the first-visit guide so later touches reach the
		// map.
		map.findViewById(R.id.map_fragment_qd_layout).performClick();
		map.findViewById(R.id.map_fragment_yd_layout).performClick();
		// Running the main looper one second ahead lets delayed posts from the tab switch and
		// guide dismissal run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return map;
	}

	/** Drags the hand-drawn map towards a spot (its point in the map's 3204 x 2240 units), then taps it. */
	static void tap(View map, float pointX, float pointY) {
		PhotoView photo = (PhotoView) map.findViewById(R.id.map);
		// The centre of the view is where the drag brings the target point.
		float cx = photo.getWidth() / 2f, cy = photo.getHeight() / 2f;
		RectF rect = photo.getDisplayRect();
		// The display rectangle maps map units to screen pixels. With a 3204-unit-wide map drawn
		// 1602 px wide from left 0, point 520 lands at x = 260.
		float x = rect.left + rect.width() * pointX / 3204, y = rect.top + rect.height() * pointY / 2240;
		// The finger moves from the centre to the mirrored point (2cx - x, 2cy - y), which shifts
		// the image by (cx - x, cy - y). With cx = 240 and x = 400, the finger ends at 80, a shift
		// of -160, so the target moves to 240. The final point is repeated as a second move.
		touch(photo, new float[] { cx, cy, 2 * cx - x, 2 * cy - y, 2 * cx - x, 2 * cy - y });
		// The rectangle is read again because the drag moved it. The single down and up then hit
		// the target at its new position.
		rect = photo.getDisplayRect();
		touch(photo, new float[] { rect.left + rect.width() * pointX / 3204, rect.top + rect.height() * pointY / 2240 });
	}

	private static void touch(View view, float[] xy) {
		long t = SystemClock.uptimeMillis();
		// Points come in x,y pairs. The first pair is a down event; later pairs are moves, timed
		// 500 ms per array index, so pair 2 lands 1000 ms after the down.
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, action, xy[i], xy[i + 1], 0));
		}
		// The up event reuses the last point. For a six-value drag it comes 3000 ms after the
		// down; for a single tap it comes 1000 ms after.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void tappingASpotShowsItThenItsDetailTagsSignsAndGuides() throws Exception {
		// Clearing the static list means the size check below only counts grades loaded in this
		// run.
		MapFragment.ratedGradesEntity = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View map = mapTab(main);
		Ui.settle();
		tap(map, 520f, 480f);
		// Map point (520, 480) is the spot titled 南普陀寺, whose id the news link below shows as "2".
		assertEquals("南普陀寺", ((TextView) map.findViewById(R.id.map_fragment_title)).getText().toString());
		assertEquals(5, MapFragment.ratedGradesEntity.size());
		map.findViewById(R.id.map_fragment_left_btn).performClick();
		assertEquals(WebService.GetNews("2"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		map.findViewById(R.id.map_fragment_info_layout).performClick();
		MapDetailActivity detail = Robolectric.buildActivity(MapDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final BaseAdapter signs = adapter(detail.findViewById(R.id.map_fragment_detail_listview));
		Ui.waitFor(() -> signs.getCount() == 1);
		assertEquals("素饼很好吃。", ((ScenicSpotSignListEntity) signs.getItem(0)).getDescribe());
		assertEquals("签到（1人）", text(detail, R.id.map_fragment_detail_top_pj));
		GridView tags = (GridView) detail.findViewById(R.id.map_fragment_detail_top_qd_grid);
		// The first tag row joins its name view and its count view; the expected text is the name
		// followed by the count in brackets.
		assertEquals("祈福灵验(1)", text(tags.getAdapter().getView(0, null, tags), R.id.com_txt) + text(tags.getAdapter().getView(0, null, tags), R.id.com_txt_count));

		// The guides link opens MapGLListActivity, whose first travel entry belongs to this spot.
		detail.findViewById(R.id.map_fragment_detail_top_gllayout).performClick();
		MapGLListActivity guides = Robolectric.buildActivity(MapGLListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		final BaseAdapter travels = adapter(guides.findViewById(R.id.map_fragment_gl_list));
		Ui.waitFor(() -> travels.getCount() > 0);
		assertEquals("南普陀祈福之旅", ((TravelListEntity) travels.getItem(0)).getTitle());
	}

	/** Signs the seed member in through the login screen. */
	static void login() throws Exception {
		// Waits for readAccount to become non-null, the sign that the login reply has been stored.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		Ui.waitFor(() -> MyApp.getInstance().getSetting().readAccount() != null);
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are added;
	 * the real adapter is unwrapped so items and counts can be read directly.
	 */
	static BaseAdapter adapter(View list) {
		return (BaseAdapter) ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
	}

	static String text(Object parent, int id) {
		// The parent may be an activity or a view, so tests can read text from a screen, a popup
		// or an adapter row with one helper.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
