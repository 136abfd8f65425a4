/*
 * Checks the scenic-spot search screen along two paths. Reached from the map tab's more-popup, a
 * keyword search and a tap on the single hit must finish the search and show that spot in the
 * map's info panel. Opened directly, a keyword with no match must raise the app's not-found
 * dialog. The stub server supplies both the hot-spot grid and the search results.
 */
package com.quadevo.net.map.act;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.map.entity.SearchScenicSpotsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static com.quadevo.net.map.act.MapFragmentTest.adapter;
import static com.quadevo.net.map.act.MapFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSearchSignActivityTest {

	@Before
	public void server() {
		// Unlike the other map tests, this class has no reset; neither test writes to the store.
		ApiServer.start();
	}

	@Test
	public void aSpotFoundFromTheMapIsShownOnTheMap() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View map = MapFragmentTest.mapTab(main);
		map.findViewById(R.id.map_fragment_right_layout).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.pop_layout3).performClick();
		// The search screen is built from the intent the main activity tried to start, so it
		// carries whatever extras the map tab put there.
		MapSearchSignActivity search = Robolectric.buildActivity(MapSearchSignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final GridView hot = (GridView) search.findViewById(R.id.map_fragment_sign_search_gridview);
		Ui.waitFor(() -> hot.getAdapter().getCount() == 5);
		assertEquals("鼓浪屿", ((SearchScenicSpotsEntity) hot.getAdapter().getItem(0)).getName());

		EditText word = (EditText) search.findViewById(R.id.map_fragment_sign_search_keyword);
		word.setText("南普");
		// Sending IME_ACTION_SEARCH to the field runs the same path as pressing the keyboard's
		// search key.
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) search.findViewById(R.id.map_fragment_sign_search_listview);
		final BaseAdapter found = adapter(list);
		Ui.waitFor(() -> found.getCount() == 1);
		list.performItemClick(null, 1, 0);
		// Settling lets pending main-thread work run, including the finish and the map update,
		// before the assertions.
		Ui.settle();

		assertTrue(search.isFinishing());
		// The map view taken from the main activity before the search must now show its info
		// panel, so the chosen spot reached that same fragment.
		assertEquals(View.VISIBLE, map.findViewById(R.id.map_fragment_info_layout).getVisibility());
		assertEquals("南普陀寺", text(map, R.id.map_fragment_title));
	}

	@Test
	public void aSearchThatFindsNothingSaysSo() throws Exception {
		MapSearchSignActivity search = Robolectric.buildActivity(MapSearchSignActivity.class).setup().get();
		EditText word = (EditText) search.findViewById(R.id.map_fragment_sign_search_keyword);
		word.setText("长城");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The dialog appears only after the server answers, so it is awaited; its message must
		// equal the search_jd_dialog string resource.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(search.getString(R.string.search_jd_dialog), text(ShadowDialog.getLatestDialog().findViewById(R.id.alert_message), R.id.alert_message));
	}
}
