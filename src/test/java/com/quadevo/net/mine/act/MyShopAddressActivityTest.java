/*
 * Drives the shipping-address screens of customer 1, from login through adding, editing and
 * deleting an address. Each step is checked in ApiServer's store under Addresses. The list starts
 * the editor for a result, the test builds the editor from that recorded intent, and submit hands
 * its result back. Row buttons are pressed on views drawn directly by the list's adapter.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.LoginActivityTest;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.mine.entity.GetCustomerAddressEntity;
import com.quadevo.net.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyShopAddressActivityTest {

	@Before
	public void server() throws Exception {
		// Resets state only; the test logs in itself once the tabs exist.
		LoginActivityTest.fresh();
	}

	private static ListAdapter rows(MyShopAddressActivity list) {
		// ListView wraps its adapter in HeaderViewListAdapter when it has header or footer views.
		// Unwrapping it makes positions count addresses only.
		return ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.mine_shop_address_list)).getAdapter()).getWrappedAdapter();
	}

	/** Presses a row's button (edit or delete) as drawn by the list's adapter. */
	private static void rowButton(MyShopAddressActivity list, int row, int button) {
		// Draws a fresh row view with no convertView and clicks its button. This relies on the
		// adapter wiring each row's buttons in getView.
		rows(list).getView(row, null, (ListView) list.findViewById(R.id.mine_shop_address_list)).findViewById(button).performClick();
	}

	/** Saves the edit screen through its confirm dialog and hands its result back to the list. */
	private static void submit(MyShopAddressActivity list, ShadowActivity.IntentForResult opened, MyShopAddressEditActivity edit) throws Exception {
		edit.findViewById(R.id.mine_shop_address_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Waiting for the editor to finish ensures its result is set before it is passed to the
		// list.
		assertTrue(Ui.waitFor(() -> edit.isFinishing()));
		shadowOf(list).receiveResult(opened.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static JsonObject address(String name) {
		// Returns the first stored address of customer 1 with exactly that name, or null when none
		// matches.
		for (JsonObject a : ApiServer.store().where("Addresses", "CustomerSysNo", "1")) {
			if (name.equals(a.get("Name").getAsString())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void addressIsAddedWithTheAreaPickersThenEditedAndDeleted() throws Exception {
		// the "mine" tab stores the provinces, cities and districts when the customer logs in
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the tabs have stored an account record before logging in.
		assertTrue(Ui.waitFor(() -> MyApp.getInstance().getSetting().readAccount() != null));
		LoginActivityTest.login("13800000001", "123456");
		// Waits until the district list under "7" is stored before any address screen is opened.
		assertTrue(Ui.waitFor(() -> MyApp.getInstance().getSetting().getDistrictList("7") != null));

		tabs.get().findViewById(R.id.base_main_minebtn).performClick();
		MyInformationActivity info = Mine.open(tabs.get(), R.id.mine_admin_layout, MyInformationActivity.class);
		info.findViewById(R.id.my_information_shopaddress_layout).performClick();
		Intent it = shadowOf(info).getNextStartedActivity();
		MyShopAddressActivity list = Robolectric.buildActivity(MyShopAddressActivity.class, it).setup().get();
		// Customer 1 starts with two stored addresses.
		assertTrue(Ui.waitFor(() -> rows(list).getCount() == 2));

		list.findViewById(R.id.mine_shop_address_addbtn).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		MyShopAddressEditActivity edit = Robolectric.buildActivity(MyShopAddressEditActivity.class, opened.intent).setup().get();
		// Validation runs in order. The empty name is reported first, then the missing area once
		// name, phone and street are filled.
		edit.findViewById(R.id.mine_shop_address_submit).performClick();
		assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.mine_shop_address_editname)).setText("张三");
		((EditText) edit.findViewById(R.id.mine_shop_address_editphone)).setText("13700000005");
		((EditText) edit.findViewById(R.id.mine_shop_address_editaddress)).setText("天河路1号");
		edit.findViewById(R.id.mine_shop_address_submit).performClick();
		assertEquals("所在区域不能为空", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.mine_shop_address_editlayout).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.pop_more_time_wheel_1)).setCurrentItem(1);
		// With the first wheel at item 1, accepting fills in 广东省 广州市 天河区. That area is stored as
		// AreaSysNo 14 on save.
		picker.findViewById(R.id.pop_more_time_btnok).performClick();
		assertEquals("广东省 广州市 天河区", ((TextView) edit.findViewById(R.id.mine_shop_address_txtaddress)).getText().toString());
		submit(list, opened, edit);
		assertEquals("14", address("张三").get("AreaSysNo").getAsString());
		// The list reloads to three rows, and the new address is at position 2, the last.
		assertTrue(Ui.waitFor(() -> rows(list).getCount() == 3));

		// The edit button on row 2 starts the editor for a result with that address loaded.
		rowButton(list, 2, R.id.mine_shop_address_modif);
		opened = shadowOf(list).getNextStartedActivityForResult();
		edit = Robolectric.buildActivity(MyShopAddressEditActivity.class, opened.intent).setup().get();
		((EditText) edit.findViewById(R.id.mine_shop_address_editname)).setText("张三丰");
		submit(list, opened, edit);
		// The edit updates the stored address in place. The street is kept, the old name is gone,
		// and the count stays at three.
		assertEquals("天河路1号", address("张三丰").get("Address").getAsString());
		assertNull(address("张三"));
		assertEquals(3, ApiServer.store().where("Addresses", "CustomerSysNo", "1").size());

		// Waits until the reloaded list shows the new name at row 2, so the delete below acts on
		// the edited address.
		assertTrue(Ui.waitFor(() -> "张三丰".equals(((GetCustomerAddressEntity) rows(list).getItem(2)).getName())));
		rowButton(list, 2, R.id.mine_shop_address_delete);
		// Deleting goes through a confirm dialog. The list then drops to two rows with a 删除成功
		// (deleted) toast, and the address leaves the store.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(Ui.waitFor(() -> rows(list).getCount() == 2));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(address("张三丰"));
		// Closed at the end of the test body rather than in an @After method.
		LoginActivityTest.close(tabs);
	}
}
