/*
 * Drives address management for a member signed in through Members.login: the list, the detail
 * form, and the province, city and area pickers chained from the form. next() checks the class of
 * the next started intent and builds that activity from it, while the city and area pickers are
 * built without an intent. Saved data is checked in ApiServer.store(), and the list is refreshed
 * with pause().resume() before its rows are counted again.
 */
package cn.com.mivemex.mall.activity.member;

import static cn.com.mivemex.mall.activity.member.Members.click;
import static cn.com.mivemex.mall.activity.member.Members.toast;
import static cn.com.mivemex.mall.activity.member.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.model.AreaResult;
import cn.com.mivemex.mall.model.Consignee;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The consignee list, its detail form and the province, city and area pickers. */
@RunWith(RobolectricTestRunner.class)
public class ConsigneeListActivityTest {

	@Test
	public void newConsigneeGetsThePickedRegion() throws Exception {
		// This member starts with two addresses.
		Members.login("13800000001", "123456");
		ActivityController<ConsigneeListActivity> list = Robolectric.buildActivity(ConsigneeListActivity.class).setup();
		ListView rows = (ListView) list.get().findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() == 2));
		click(list.get(), "新增地址");
		// The form is kept as a controller so it can be paused and resumed after the pickers
		// finish.
		ActivityController<ConsigneeDetailActivty> detail = next(list.get(), ConsigneeDetailActivty.class);
		ConsigneeDetailActivty form = detail.get();
		type(form, R.id.consignee_phone_edit, "13700000007");
		type(form, R.id.consignee_new_address_edit, "环岛路1号");
		click(form, "保存");
		// Saving before a region is picked is refused, even with the phone and street filled in.
		assertEquals("请选择所在地区", toast());

		click(form, "选择地区");
		// The province picker comes from the form's started intent. The city and area pickers are
		// then built directly.
		pick(next(form, ProvinceActivity.class).get(), 2131427431, "福建省");
		pick(Robolectric.buildActivity(CityActivity.class).setup().get(), R.id.area_list, "厦门市");
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class).setup().get();
		pick(area, R.id.area_list, "湖里区");
		assertTrue(area.isFinishing());
		// Pausing and resuming makes the form show the picked region, and only the area name
		// appears in it. The stored AreaName joins province, city and area with single spaces.
		detail.pause().resume();
		assertEquals("湖里区", ((TextView) form.findViewById(R.id.consignee_region)).getText().toString());
		type(form, R.id.consignee_name_edit, "张三");
		type(form, R.id.consignee_address_edit, "1号楼");
		// A four-digit zip is refused, because the saved zip must have six digits.
		type(form, R.id.consignee_zip_edit, "3610");
		click(form, "保存");
		assertEquals("邮编须为6位", toast());
		type(form, R.id.consignee_zip_edit, "361000");
		click(form, "保存");
		assertTrue(Ui.waitFor(form::isFinishing));
		List<JsonObject> saved = ApiServer.store().where("Addresses", "Name", "张三");
		assertEquals("福建省 厦门市 湖里区", saved.get(0).get("AreaName").getAsString());
		assertEquals("361000", saved.get(0).get("Zip").getAsString());
		list.pause().resume();
		// After resume the list shows three rows: the two loaded before plus the new one.
		assertEquals(3, rows.getAdapter().getCount());
	}

	@Test
	public void consigneeBecomesDefaultThenIsDeleted() throws Exception {
		Members.login("13800000001", "123456");
		ActivityController<ConsigneeListActivity> list = Robolectric.buildActivity(ConsigneeListActivity.class).setup();
		ListView rows = (ListView) list.get().findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() == 2));
		// Row 1 is the second address. After it is made default and saved, the store holds
		// IsDefault 0 for SysNo 2 and -1 for SysNo 1.
		rows.performItemClick(null, 1, 1);
		ConsigneeDetailActivty form = next(list.get(), ConsigneeDetailActivty.class).get();
		assertEquals("五缘湾道8号", ((TextView) form.findViewById(R.id.consignee_new_address_edit)).getText().toString());
		((CheckBox) form.findViewById(R.id.defaultAddressCheckBox)).setChecked(true);
		type(form, R.id.consignee_address_edit, "3号楼");
		type(form, R.id.consignee_zip_edit, "361000");
		click(form, "保存");
		assertTrue(Ui.waitFor(form::isFinishing));
		assertEquals("0", ApiServer.store().find("Addresses", "SysNo", "2").get("IsDefault").getAsString());
		assertEquals("-1", ApiServer.store().find("Addresses", "SysNo", "1").get("IsDefault").getAsString());
		list.pause().resume();

		// Row 0 is then deleted, which leaves customer 1 with one address.
		rows.performItemClick(null, 0, 0);
		form = next(list.get(), ConsigneeDetailActivty.class).get();
		click(form, "删除");
		assertTrue(Ui.waitFor(form::isFinishing));
		assertEquals(1, ApiServer.store().where("Addresses", "CustomerSysNo", "1").size());
		list.pause().resume();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("王大明", ((Consignee) rows.getAdapter().getItem(0)).getName());
	}

	/**
	 * Takes the next started intent from the queue, asserts its target class, and returns the
	 * controller after setup, so the caller can still pause and resume it.
	 */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits for the region list, then clicks the row with that name. */
	static void pick(Activity screen, int listId, String name) throws Exception {
		ListView rows = (ListView) screen.findViewById(listId);
		// Waits only until the list is not empty, then matches rows by their AreaResult name. The
		// matched index is passed as both position and id.
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() > 0));
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((AreaResult) rows.getAdapter().getItem(i)).getName())) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		// If no row has that name, the test fails with the name in the message.
		throw new AssertionError("no region " + name);
	}
}
