/*
 * Drives MapGLActivity against the stub API server. It waits for the guide list, filters it
 * through the tag popup, then switches to the footprint tab and praises one track twice, checking
 * that the second praise is refused and leaves the stored count alone. Adapter lookup and view
 * text come from MapFragmentTest's static helpers. Login runs before the activity is built, so its
 * requests go out as a signed-in user.
 */
package com.quadevo.net.map.act;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.map.entity.ScenicSpotSignTrackListEntity;
import com.quadevo.net.map.entity.TravelListEntity;
import com.quadevo.net.webservice.WebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static com.quadevo.net.map.act.MapFragmentTest.adapter;
import static com.quadevo.net.map.act.MapFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapGLActivityTest {

	@Before
	public void server() {
		ApiServer.start();
		// The test raises PraiseNum in the store, so the store is reset before each run; otherwise
		// a rerun would start from a count already raised.
		ApiServer.reset();
	}

	@Test
	public void guidesFilterByTagAndFootprintsTakeOnePraiseEach() throws Exception {
		MapFragmentTest.login();
		MapGLActivity gl = Robolectric.buildActivity(MapGLActivity.class).setup().get();
		final BaseAdapter guides = adapter(gl.findViewById(R.id.map_fragment_gl_list));
		// The guide list fills only after the server answers, so the count is awaited rather than
		// read at once.
		Ui.waitFor(() -> guides.getCount() == 3);
		// The click and the popup check sit in one condition, so the click repeats until a popup
		// window exists.
		Ui.waitFor(() -> gl.findViewById(R.id.map_fragment_gl_bq_layout).performClick()
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		GridView tags = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_gridview);
		// Position 2 is the third tag; choosing it narrows the guides to one and writes that tag's
		// name into the label.
		tags.performItemClick(null, 2, 2);
		Ui.waitFor(() -> guides.getCount() == 1);
		assertEquals("美食", text(gl, R.id.map_fragment_gl_bqtxt));
		assertEquals("曾厝垵美食地图", ((TravelListEntity) guides.getItem(0)).getTitle());

		gl.findViewById(R.id.map_fragment_gl_zj).performClick();
		ListView list = (ListView) gl.findViewById(R.id.map_fragment_zj_lists);
		final BaseAdapter tracks = adapter(list);
		Ui.waitFor(() -> tracks.getCount() == 1);
		gl.findViewById(R.id.zj_radio3).performClick();
		Ui.waitFor(() -> tracks.getCount() == 3);
		assertEquals("1", ((ScenicSpotSignTrackListEntity) tracks.getItem(0)).getSysNo());
		// This row view is built once and reused for both praise clicks, so the second click goes
		// through the same row's listener.
		View row = tracks.getView(1, null, list);
		ShadowToast.reset();
		row.findViewById(R.id.map_fragment_zj_listview_mark_layout).performClick();
		Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// PraiseNum of sign 2 is read from the store itself, proving the server was updated and
		// not just the row text.
		assertEquals("2", ApiServer.store().find("Signs", "SysNo", "2").get("PraiseNum").getAsString());
		assertEquals("2次", text(tracks.getView(1, null, list), R.id.map_fragment_zj_listview_mark_txt));
		ShadowToast.reset();
		row.findViewById(R.id.map_fragment_zj_listview_mark_layout).performClick();
		Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		// The count is still 2, so the repeated praise never reached the server's counter.
		assertEquals("2", ApiServer.store().find("Signs", "SysNo", "2").get("PraiseNum").getAsString());

		// The click at list position 2 must open the detail page of sign 2, whose URL is built by
		// the same WebService.getZJDetail the app calls.
		list.performItemClick(null, 2, 1);
		assertEquals(WebService.getZJDetail("2"), shadowOf(gl).getNextStartedActivity().getStringExtra("url"));
	}
}
