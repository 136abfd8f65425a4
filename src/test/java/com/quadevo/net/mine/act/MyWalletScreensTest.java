/*
 * Checks the member wallet screens against ApiServer's store: coupons filtered by state tabs,
 * point and member-point logs with paging, the balance, and turning a delivery bill into points or
 * balance. exchange opens the voucher screen from a wallet screen. It first submits bill 880003,
 * which the server refuses as already used, then the given bill. Finally it returns the voucher
 * screen's result to the wallet screen so that screen reloads.
 */
package com.quadevo.net.mine.act;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.main.act.MemberTest;

import stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, points, balance and the delivery-bill exchange that feeds the last two. */
public class MyWalletScreensTest extends MemberTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Exchanges a delivery bill on the screen that `from` starts, refused once, and hands the result back. */
	private void exchange(Activity from, int button, String code, String pwd) throws Exception {
		from.findViewById(button).performClick();
		Intent asked = shadowOf(from).getNextStartedActivity();
		final Activity voucher = follow(asked);
		// The first try always uses bill 880003 with password 3333, whichever screen started the
		// exchange, so every call also checks the refusal.
		type(voucher, R.id.mine_voucher_editname, "880003");
		type(voucher, R.id.mine_voucher_editpwd, "3333");
		voucher.findViewById(R.id.mine_voucher_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The refusal leaves the voucher screen open, so the same screen retries with the given
		// bill.
		assertTrue(Ui.waitFor(() -> "该提货单已使用".equals(ShadowToast.getTextOfLatestToast())));
		type(voucher, R.id.mine_voucher_editname, code);
		type(voucher, R.id.mine_voucher_editpwd, pwd);
		voucher.findViewById(R.id.mine_voucher_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The voucher screen finishes only after a bill is accepted. Its result is then replayed
		// to the starting screen.
		assertTrue(Ui.waitFor(() -> voucher.isFinishing()));
		shadowOf(from).receiveResult(asked, shadowOf(voucher).getResultCode(), shadowOf(voucher).getResultIntent());
	}

	@Test
	public void myCouponsShowByState() throws Exception {
		MyCouponActivity a = open(MyCouponActivity.class, new Intent());
		final ListView list = a.findViewById(R.id.coupon_list);
		// The first tab shows coupons C1000001 and C1000002 but not C1000003.
		assertTrue(Ui.waitFor(() -> row(list, "C1000001") != null));
		assertNotNull(row(list, "C1000002"));
		assertNull(row(list, "C1000003"));
		// Tab switches are checked at once, with no wait, so the list must change as soon as a tab
		// is pressed.
		a.findViewById(R.id.coupon_radio2).performClick();
		assertNotNull(row(list, "C1000003"));
		assertNull(row(list, "C1000001"));
		a.findViewById(R.id.coupon_radio3).performClick();
		assertNotNull(row(list, "C1000004"));
	}

	@Test
	public void deliveryBillBecomesPointsAndMemberPointsAddUp() throws Exception {
		final MyIntergActivity points = open(MyIntergActivity.class, new Intent());
		final ListView list = points.findViewById(R.id.interg_list);
		// Customer 1 starts with 800 points and a 签到奖励 log.
		assertTrue(Ui.waitFor(() -> "800".equals(text(points, R.id.interg_count)) && row(list, "签到奖励") != null));
		exchange(points, R.id.interg_exchange, "880001", "1111");
		// Bill 880001 adds 10000 points: 800 + 10000 = 10800, shown on screen and stored as
		// ValidScore.
		assertTrue(Ui.waitFor(() -> "10800".equals(text(points, R.id.interg_count)) && row(list, "尊享提货单兑换") != null));
		assertEquals("10800", ApiServer.store().find("Users", "SysNo", "1").get("ValidScore").getAsString());

		final MyXHIntergActivity member = open(MyXHIntergActivity.class, new Intent());
		// Member points are a separate count, 250, with their own logs.
		assertTrue(Ui.waitFor(() -> "250".equals(text(member, R.id.xh_count))));
		assertNotNull(row((ListView) member.findViewById(R.id.interg_list), "机场店消费"));
	}

	@Test
	public void deliveryBillBecomesBalance() throws Exception {
		final MyMonenyActivity money = open(MyMonenyActivity.class, new Intent());
		assertTrue(Ui.waitFor(() -> "50.00".equals(text(money, R.id.price_count))));
		exchange(money, R.id.price_add, "880002", "2222");
		// Bill 880002 adds 50.00 to the balance of 50.00, giving 100.00 and a +50.00 log row.
		assertTrue(Ui.waitFor(() -> "100.00".equals(text(money, R.id.price_count))));
		assertNotNull(row((ListView) money.findViewById(R.id.interg_list), "+50.00"));
	}

	@Test
	public void loadMoreShowsTheNextPageOfPointLogs() throws Exception {
		// Twenty one-point logs, 签到1 to 签到20, dated 1 to 20 January 2025.
		for (int i = 1; i <= 20; i++) {
			JsonObject log = new JsonObject();
			log.addProperty("CustomerSysNo", "1");
			log.addProperty("PointLogTypeName", "签到" + i);
			log.addProperty("PointAmount", "1");
			log.addProperty("CreateTime", String.format("2025-01-%02d 08:00:00", i));
			ApiServer.store().add("PointLogs", log);
		}
		MyIntergActivity points = open(MyIntergActivity.class, new Intent());
		final ListView list = points.findViewById(R.id.interg_list);
		// Listed newest first, the first page reaches down to 签到6. 签到5 and the seeded 购物赠送 log
		// appear only after load more.
		assertTrue(Ui.waitFor(() -> row(list, "签到6") != null));
		assertNull(row(list, "签到5"));
		((ViewGroup) row(list, "查看更多")).getChildAt(0).performClick();
		assertTrue(Ui.waitFor(() -> row(list, "购物赠送") != null));
		assertNotNull(row(list, "签到5"));
	}
}
