/*
 * Drives the more page, settings and recently viewed screens on a reset shop, with the browse
 * history emptied in memory and in AppContext. Member pages are gated by a login that is faked
 * behind the screen and answered with RESULT_OK. Settings changes are checked through AppContext,
 * the alarm service and the cache directory. Viewed products are recorded by opening the product
 * screen, then read back after a reload from the device.
 */
package cn.com.mivemex.mall.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.member.MemberLoginActivity;
import cn.com.mivemex.mall.activity.order.OrderListActivity;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.ListSerializer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The more page, settings and the recently viewed products. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
		// Both copies of the browse history are emptied so that no earlier views are listed.
		ProductManager.getInstance().getBrowseHistory().clear();
		AppContext.getInstance().setBrowseHistory("");
	}

	/**
	 * Records a view of productId by making it the current product and opening the product screen.
	 */
	static void view(int productId) {
		GiftOption product = new GiftOption();
		product.setId(productId);
		ProductManager.getInstance().setCurrentProduct(product);
		Robolectric.buildActivity(ProductInfoActivity.class).setup();
	}

	/** A member page waits for a login and opens once it succeeds; a confirmed logout forgets the member. */
	@Test
	public void memberPagesWaitForALoginAndLogoutForgetsTheMember() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With no member logged in, the order list entry starts the login screen instead.
		more.memberOrder(null);
		Intent login = shadowOf(more).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		Shop.login();
		shadowOf(more).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(OrderListActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		// When logged in, more_login asks to log out, and the positive button confirms it.
		more.findViewById(R.id.more_login).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.settle();
		assertFalse(AppContext.getInstance().isLoggedIn());
		// Once logged out, the same view opens the login screen.
		more.findViewById(R.id.more_login).performClick();
		assertEquals(MemberLoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	/** Settings show the stored boot page, notification switch and city, and change them. */
	@Test
	public void settingsShowAndChangeWhatIsStored() throws Exception {
		AppContext app = AppContext.getInstance();
		// The settings are seeded before the screen is built, so its first display reads them.
		app.setBootPageType(1);
		app.setNotifyEnabled(true);
		app.setCities(new ArrayList());
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		TextView bootPage = (TextView) settings.findViewById(R.id.boot_pagename);
		assertEquals("旅游地图", bootPage.getText().toString());

		settings.changeBootPage(null);
		ChangeBootPageActivity choice = Robolectric.buildActivity(ChangeBootPageActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		choice.setHomePage(null);
		assertTrue(choice.isFinishing());
		// The chosen boot page shows once the settings screen is paused and resumed, as on
		// returning to it.
		controller.pause().resume();
		assertEquals("商城首页", bootPage.getText().toString());

		CheckBox notify = (CheckBox) settings.findViewById(R.id.chk_pushnotification);
		AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
		assertTrue(notify.isChecked());
		// Turning notifications off leaves no alarm scheduled, and turning them back on schedules
		// one.
		notify.performClick();
		assertFalse(app.isNotifyEnabled());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		notify.performClick();
		assertTrue(app.isNotifyEnabled());
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// A file in the cache directory shows whether a cache clear ran.
		File cached = new File(settings.getCacheDir(), "images/a.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		settings.clearCache(null);
		// The negative button cancels, so the file is still there.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.settle();
		assertTrue(cached.exists());
		settings.clearCache(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TextView city = (TextView) settings.findViewById(R.id.city_name);
		// Confirming clears the cache. Waiting for the city label gives the queued work time to
		// run before the file is checked.
		assertTrue(Ui.waitFor(() -> "厦门市".equals(city.getText().toString())));
		assertFalse(cached.exists());
	}

	/** Viewed products are kept on the device, newest first, and listed from the server. */
	@Test
	public void viewedProductsAreListedNewestFirst() throws Exception {
		RecentlyViewedActivity none = Robolectric.buildActivity(RecentlyViewedActivity.class).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

		view(3);
		view(1);
		// Product 3 is viewed twice but listed once, so two rows are expected.
		view(3);
		// The in-memory history is emptied and then reloaded with ListSerializer.load, so the list
		// must come from what was saved on the device.
		ProductManager.getInstance().getBrowseHistory().clear();
		ListSerializer.load(null);

		RecentlyViewedActivity recent = Robolectric.buildActivity(RecentlyViewedActivity.class).setup().get();
		ListView list = (ListView) recent.findViewById(R.id.grid);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("鼓浪屿馅饼礼盒", ((GiftOption) list.getAdapter().getItem(0)).getName());
		assertEquals("铁观音茶叶", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.product_name)).getText());
		assertEquals(View.GONE, recent.findViewById(R.id.empty).getVisibility());

		// Tapping a row opens the product screen with that row's product as the current product.
		list.performItemClick(null, 1, 0);
		assertEquals(ProductInfoActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Integer.valueOf(3), ProductManager.getInstance().getCurrentProduct().getId());
	}
}
