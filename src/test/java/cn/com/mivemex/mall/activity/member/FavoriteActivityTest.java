/*
 * Opens the seeded member's favourites and checks the one row's name and price. It then removes
 * that row through the confirm dialog and checks both the empty screen and the stub store.
 */
package cn.com.mivemex.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	@Test
	public void removedFavoriteLeavesTheListEmpty() throws Exception {
		Members.login("13800000001", "123456");
		FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// The wait is on the laid-out child row, not just the adapter, because that row's views
		// are read next.
		assertTrue(Ui.waitFor(() -> list.getChildCount() == 1));
		View row = list.getChildAt(0);
		assertEquals("南普陀素饼", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
		assertEquals("¥25.00", ((TextView) row.findViewById(R.id.product_price)).getText().toString());

		row.findViewById(R.id.product_remove).performClick();
		// Removal goes through a confirm dialog, and its positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 0 && screen.findViewById(R.id.empty).isShown()));
		// The wish is gone from the server's store too, not only from the adapter.
		assertEquals(0, ApiServer.store().where("Wishes", "CustomerSysNo", "1").size());
	}
}
