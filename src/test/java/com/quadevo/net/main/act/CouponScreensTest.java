/*
 * Drives the order-confirmation coupon screens against ApiServer: store coupons, delivery bills
 * and partner vouchers. Each screen opens with a one-product cart and the order's confirm info as
 * extras. Every choice or deletion is checked on the server through the Checkouts record of
 * customer 1. Leaving through nav_back must return result code 10000 with a couponInfo extra. The
 * open, follow, row and type helpers come from MemberTest.
 */
package com.quadevo.net.main.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;

import stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, delivery bills and partner vouchers chosen while confirming an order. */
public class CouponScreensTest extends MemberTest {
	/**
	 * One product, sys no 1, quantity 1; the add-coupon screen must receive this same text passed
	 * on.
	 */
	private static final String CAR = "[{\"ProductSysNo\":\"1\",\"Quantity\":\"1\"}]";

	private static Intent checkout(String confirmInfo) {
		// Every screen reads the cart from "car" and the order's coupon data from
		// "getOrderConfirmInfoEntity".
		return new Intent().putExtra("car", CAR).putExtra("getOrderConfirmInfoEntity", confirmInfo);
	}

	private static String chosen(String kind) {
		// Reads the Checkouts record for customer 1. With no record, "[]" stands for nothing
		// chosen, so callers can compare against one JSON array text either way.
		JsonObject c = ApiServer.store().find("Checkouts", "CustomerSysNo", "1");
		return c == null ? "[]" : c.get(kind).toString();
	}

	private static void confirmDialog() {
		// Clicks btn_ok in the latest dialog, the confirmation shown before a delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void couponIsChosenRefusedAndCancelledThenGoesBack() throws Exception {
		final CouponActivity a = open(CouponActivity.class, checkout("{\"OrderConfirmInfo\":{\"CouponList\":["
				+ "{\"CouponCode\":\"C1000001\",\"CouponAmt\":\"10.00\",\"CouponType\":\"1\",\"IsMix\":\"0\"},"
				+ "{\"CouponCode\":\"C1000002\",\"CouponAmt\":\"5.00\",\"CouponType\":\"1\",\"IsMix\":\"1\"}]},"
				+ "\"OrderCouponInfo\":{\"CouponList\":[]}}"));
		final ListView list = a.findViewById(R.id.coupon_list);

		row(list, "C1000001").findViewById(R.id.coupon_listview_right_ck).performClick();
		// Ticking a coupon must store its code in the Coupons array of the Checkouts record.
		assertTrue(Ui.waitFor(() -> chosen("Coupons").equals("[\"C1000001\"]")));

		// The second radio button switches the list to the other coupon group before C1000002 is
		// ticked.
		a.findViewById(R.id.coupon_radio2).performClick();
		row(list, "C1000002").findViewById(R.id.coupon_listview_right_ck).performClick();
		assertTrue(Ui.waitFor(() -> "该优惠券不能与其他优惠券同时使用".equals(ShadowToast.getTextOfLatestToast())));
		// After the refusal, the box must stay unticked.
		assertFalse(((CheckBox) row(list, "C1000002").findViewById(R.id.coupon_listview_right_ck)).isChecked());

		a.findViewById(R.id.coupon_radio1).performClick();
		row(list, "C1000001").findViewById(R.id.coupon_listview_right_ck).performClick();
		// Unticking the one chosen coupon empties the server's list again.
		assertTrue(Ui.waitFor(() -> chosen("Coupons").equals("[]")));
		Ui.settle();
		a.findViewById(R.id.nav_back).performClick();
		assertEquals(10000, shadowOf(a).getResultCode());
		// With no coupon left, the result reports a total of 0.00.
		assertTrue(shadowOf(a).getResultIntent().getStringExtra("couponInfo").contains("\"TotalCouponAmt\":\"0.00\""));
	}

	@Test
	public void addedCouponComesBackThroughTheCouponScreen() throws Exception {
		CouponActivity coupons = open(CouponActivity.class, checkout("{\"OrderConfirmInfo\":{\"CouponList\":[{\"CouponCode\":"
				+ "\"C1000002\",\"IsMix\":\"1\"}]},\"OrderCouponInfo\":{\"CouponList\":[]}}"));
		coupons.findViewById(R.id.nav_right_btn).performClick();
		Intent asked = shadowOf(coupons).getNextStartedActivity();
		// The add screen receives the cart passed through from the coupon screen.
		final Activity add = follow(asked);
		assertEquals(CAR, add.getIntent().getStringExtra("car"));

		type(add, R.id.add_coupon_pwd, "C1000003");
		add.findViewById(R.id.add_coupon_ok).performClick();
		// An already used code only shows a toast and keeps the add screen open; a fresh code
		// finishes it.
		assertTrue(Ui.waitFor(() -> "该优惠券已使用".equals(ShadowToast.getTextOfLatestToast())));
		type(add, R.id.add_coupon_pwd, "NEW15");
		add.findViewById(R.id.add_coupon_ok).performClick();
		assertTrue(Ui.waitFor(() -> add.isFinishing()));

		// Handing the add screen's result back makes the coupon screen show NEW15, which is found
		// ticked in the second group.
		shadowOf(coupons).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		coupons.findViewById(R.id.coupon_radio2).performClick();
		assertTrue(((CheckBox) row((ListView) coupons.findViewById(R.id.coupon_list), "NEW15")
				.findViewById(R.id.coupon_listview_right_ck)).isChecked());
		coupons.findViewById(R.id.nav_back).performClick();
		assertEquals(10000, shadowOf(coupons).getResultCode());
		assertTrue(shadowOf(coupons).getResultIntent().getStringExtra("couponInfo").contains("NEW15"));
	}

	@Test
	public void deliveryBillIsAddedAndDeleted() throws Exception {
		EnjoyCouponActivity a = open(EnjoyCouponActivity.class, checkout("{}"));
		final ListView list = a.findViewById(R.id.enjoy_coupon_listview);
		type(a, R.id.enjoy_coupon_code, "880001");
		type(a, R.id.enjoy_coupon_pwd, "0000");
		a.findViewById(R.id.enjoy_coupon_ok).performClick();
		// A wrong password for bill 880001 shows the error toast and adds no row.
		assertTrue(Ui.waitFor(() -> "提货单号或密码错误".equals(ShadowToast.getTextOfLatestToast())));

		type(a, R.id.enjoy_coupon_pwd, "1111");
		a.findViewById(R.id.enjoy_coupon_ok).performClick();
		assertTrue(Ui.waitFor(() -> row(list, "880001") != null));
		// The added bill is stored on the server under Fliports as F1.
		assertEquals("[\"F1\"]", chosen("Fliports"));

		row(list, "880001").findViewById(R.id.coupon_delete_btn).performClick();
		confirmDialog();
		// Deleting needs the dialog confirmed; the row then leaves the list and the server's list
		// is empty.
		assertTrue(Ui.waitFor(() -> row(list, "880001") == null));
		assertEquals("[]", chosen("Fliports"));
		a.findViewById(R.id.nav_back).performClick();
		assertEquals(10000, shadowOf(a).getResultCode());
	}

	@Test
	public void partnerVoucherIsAddedAndDeleted() throws Exception {
		CooperationCouponActivity a = open(CooperationCouponActivity.class, checkout("{}"));
		final ListView list = a.findViewById(R.id.cooperation_coupon_listview);
		a.findViewById(R.id.cooperation_coupon_type_layout).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = types.getContentView().findViewById(R.id.pop_list);
		// A voucher type must be picked from the popup list before a code is entered; the test
		// uses the first type.
		choices.performItemClick(null, 0, 0);
		type(a, R.id.cooperation_coupon_pwd, "MT0002");
		a.findViewById(R.id.cooperation_coupon_ok).performClick();
		assertTrue(Ui.waitFor(() -> "该券已使用".equals(ShadowToast.getTextOfLatestToast())));

		type(a, R.id.cooperation_coupon_pwd, "MT0001");
		a.findViewById(R.id.cooperation_coupon_ok).performClick();
		assertTrue(Ui.waitFor(() -> row(list, "MT0001") != null));

		row(list, "MT0001").findViewById(R.id.coupon_delete_btn).performClick();
		confirmDialog();
		assertTrue(Ui.waitFor(() -> row(list, "MT0001") == null));
		// Partner vouchers are stored under ApiPays, which is empty again after the delete.
		assertEquals("[]", chosen("ApiPays"));
		a.findViewById(R.id.nav_back).performClick();
		assertEquals(10000, shadowOf(a).getResultCode());
		// The deleted voucher must not appear in the returned couponInfo.
		assertFalse(shadowOf(a).getResultIntent().getStringExtra("couponInfo").contains("MT0001"));
	}
}
