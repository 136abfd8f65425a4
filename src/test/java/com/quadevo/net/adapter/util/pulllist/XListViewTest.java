/*
 * Checks XListView's load-more paging. With pull loading on, reaching the last rows calls
 * onLoadMore once, and further scrolling does not call it again until stopLoadMore. After that,
 * the next arrival at the end calls it again. Nothing attaches the list to a window, so the test
 * measures and lays it out by hand at 480 by 800 after each selection.
 */
package com.quadevo.net.adapter.util.pulllist;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

	@Test
	public void scrollingToTheEndLoadsTheNextPageOnceUntilStopped() {
		final int[] loads = new int[1];
		XListView list = new XListView(RuntimeEnvironment.getApplication());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		// The first layout shows only the top rows, so nothing has loaded yet.
		layout(list);
		assertEquals(0, loads[0]);

		list.setSelection(list.getCount() - 1);
		layout(list);
		// Selecting a row just before the end while a load is still pending must not count another
		// load.
		list.setSelection(list.getCount() - 2);
		layout(list);
		assertEquals(1, loads[0]);

		list.stopLoadMore();
		// After stopLoadMore, reaching the last row loads again, making 2 loads in all.
		list.setSelection(list.getCount() - 1);
		layout(list);
		assertEquals(2, loads[0]);
	}

	private static void layout(View view) {
		// EXACTLY specs fix the size, so the list lays out the same rows on every run.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}
}
