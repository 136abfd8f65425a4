/*
 * Exercises the order screens of a logged-in member through the helpers MemberTest provides, with
 * ApiServer's store as the server's data. Orders are seeded or changed in the store, a screen is
 * opened, and the test waits for rows found by their text. Actions on a row either change the
 * order on the server, checked by reading it back with order(), or start another screen, built
 * from the recorded intent with follow. The evaluation test walks the whole chain: the order
 * review, then the product reviews, then the reviewed tab.
 */
package com.quadevo.net.mine.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadevo.net.main.act.MemberTest;

import java.text.SimpleDateFormat;

import stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list, detail, logistics, cancelling and evaluating an order and its products. */
public class MyOrderScreensTest extends MemberTest {

	/**
	 * Reads one field of the stored order as text. A missing field gives null rather than an
	 * exception.
	 */
	private static String order(String sysNo, String key) {
		JsonElement value = ApiServer.store().find("Orders", "SysNo", sysNo).get(key);
		return value == null ? null : value.getAsString();
	}

	/**
	 * Opens the order list for one state flag. It returns only once a row showing waitFor is
	 * present, so callers get a list that has finished its first load.
	 */
	private MyOrderActivity orders(String flag, final String waitFor) throws Exception {
		MyOrderActivity a = open(MyOrderActivity.class, new Intent().putExtra("flag", flag));
		final ListView list = a.findViewById(R.id.order_list);
		assertTrue(Ui.waitFor(() -> row(list, waitFor) != null));
		return a;
	}

	/**
	 * Confirms whichever dialog was shown last.
	 */
	private static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void listShowsOneStateAndPagesOnLoadMore() throws Exception {
		// Twenty copies of order 1001 get SysNo 2010 to 2029, SoId SO2025010010 to SO2025010029
		// and January 2025 dates. They share 1001's state and are newer than every seeded order.
		for (int i = 10; i < 30; i++) {
			JsonObject o = ApiServer.store().find("Orders", "SysNo", "1001").deepCopy();
			o.addProperty("SysNo", "20" + i);
			o.addProperty("SoId", "SO20250100" + i);
			o.addProperty("OrderDate", "2025-01-" + i + " 10:00:00");
			ApiServer.store().add("Orders", o);
		}
		// Waiting for SO2025010029, the newest copy, marks the first page as loaded.
		MyOrderActivity a = orders("2", "SO2025010029");
		final ListView list = a.findViewById(R.id.order_list);
		assertTrue(list.isShown() && !a.findViewById(R.id.order_submit_bar).isShown());
		// The oldest copy is on the first page, but order 1001 itself, dated 2024, is pushed to
		// the next page. Order 1002 is not in this state at all.
		assertNotNull(row(list, "SO2025010010"));
		assertNull(row(list, "SO2024050001"));
		assertNull(row(list, "SO2024050002"));
		((android.view.ViewGroup) row(list, "查看更多")).getChildAt(0).performClick();
		// Clicking the first child of the load-more row fetches the next page, which brings order
		// 1001 in.
		assertTrue(Ui.waitFor(() -> row(list, "SO2024050001") != null));

		// Under flag 6, order 1002 is listed but 1003 is not.
		ListView delivery = orders("6", "SO2024050002").findViewById(R.id.order_list);
		assertNull(row(delivery, "SO2024050003"));
	}

	@Test
	public void receiptIsConfirmedAndTakeoutTimeChanged() throws Exception {
		// Under flag 1, orders 1002 and 1003 are both listed, and btn3 does something different on
		// each.
		MyOrderActivity a = orders("1", "SO2024050002");
		ListView list = a.findViewById(R.id.order_list);
		// On 1002, btn3 confirms receipt on the server and then opens the order feedback screen.
		row(list, "SO2024050002").findViewById(R.id.order_common_listview_btn3).performClick();
		assertTrue(Ui.waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast())));
		// After confirming, the stored status reads 待评价, awaiting evaluation.
		assertEquals("待评价", order("1002", "StatusName"));
		assertEquals(MyOrderFeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		row(list, "SO2024050003").findViewById(R.id.order_common_listview_btn3).performClick();
		// On 1003, btn3 opens a time popup. Accepting its preset choice sends a new takeout time.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_time_btnok).performClick();
		assertTrue(Ui.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		final String time = order("1003", "TakeoutTime");
		JsonObject window = ApiServer.store().find("Orders", "SysNo", "1003").getAsJsonObject("TakeoutTimeInfo");
		// Both ends of the order's TakeoutTimeInfo window are inclusive at minute precision. A
		// time equal to MinTakeOutTime or MaxTakeOutTime passes.
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertFalse(minute.parse(time).before(minute.parse(window.get("MinTakeOutTime").getAsString())));
		assertFalse(minute.parse(time).after(minute.parse(window.get("MaxTakeOutTime").getAsString())));
		// The list must refresh until some row shows the new time.
		assertTrue(Ui.waitFor(() -> row((ListView) a.findViewById(R.id.order_list), time) != null));
	}

	@Test
	public void aReviewedOrderAwaitingEvaluationOpensItsReviewsNotACancel() throws Exception {
		// Once order 1004 is marked reviewed, btn2 is expected to be labelled 我的评价 and to open the
		// review screen.
		ApiServer.store().find("Orders", "SysNo", "1004").addProperty("IsReviewed", true);
		MyOrderActivity a = orders("1", "SO2024050004");
		TextView mine = row(a.findViewById(R.id.order_list), "SO2024050004").findViewById(R.id.order_common_listview_btn2);
		assertEquals("我的评价", mine.getText().toString());
		mine.performClick();
		assertEquals(MyBrandScrodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheOrderAndItsLogistics() throws Exception {
		MyOrderActivity a = orders("1", "SO2024050002");
		// Clicking the row body, not a button, opens the order detail.
		row((ListView) a.findViewById(R.id.order_list), "SO2024050002").findViewById(R.id.order_common_listview_layout).performClick();
		final Activity detail = follow(shadowOf(a).getNextStartedActivity());
		// The detail loads from the server, so the test waits for the status text before it reads
		// the amount and the product.
		assertTrue(Ui.waitFor(() -> "已发货".equals(((TextView) detail.findViewById(R.id.order_info_status)).getText().toString())));
		assertEquals("￥109.00", ((TextView) detail.findViewById(R.id.order_info_yfje)).getText().toString());
		assertTrue(shows(detail.findViewById(R.id.order_info_layout_container), "铁观音茶叶"));

		// btn2 on the detail screen opens the order's logistics screen.
		detail.findViewById(R.id.order_info_btn2).performClick();
		final Activity logistics = follow(shadowOf(detail).getNextStartedActivity());
		assertTrue(Ui.waitFor(() -> row((ListView) logistics.findViewById(R.id.logustic_list), "快件已由顺丰快递揽收") != null));
		assertEquals("SF1234567890", ((TextView) logistics.findViewById(R.id.logistics_code)).getText().toString());
	}

	@Test
	public void orderIsCancelledWithAReason() throws Exception {
		MyOrderActivity a = orders("1", "SO2024050001");
		final ListView list = a.findViewById(R.id.order_list);
		// btn2 on unpaid order 1001 opens the cancel dialog, whose reasons load from the server.
		row(list, "SO2024050001").findViewById(R.id.order_common_listview_btn2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		final ListView reasons = dialog.findViewById(R.id.cancel_so_list);
		assertTrue(Ui.waitFor(() -> row(reasons, "重复下单") != null));
		// Confirming with no reason checked is refused with a toast, and the dialog stays open for
		// the second try below.
		dialog.findViewById(R.id.cancel_so_ok).performClick();
		assertEquals("请先选择作废原因", ShadowToast.getTextOfLatestToast());

		// Checking the box on the 重复下单 (duplicate order) row selects that reason.
		row(reasons, "重复下单").findViewById(R.id.cancel_so_lisview_ck).performClick();
		dialog.findViewById(R.id.cancel_so_ok).performClick();
		// The server stores the order as cancelled and keeps the chosen reason text in CancelNote.
		// The list row refreshes to show the new status.
		assertTrue(Ui.waitFor(() -> "已取消".equals(order("1001", "StatusName"))));
		assertTrue(Ui.waitFor(() -> shows(row(list, "SO2024050001"), "已取消")));
		assertEquals("重复下单", order("1001", "CancelNote"));
	}

	@Test
	public void orderAndThenItsProductIsEvaluated() throws Exception {
		// The evaluation screen opens on its first tab, where order 1004 is listed.
		MyOrderEvluateActivity a = open(MyOrderEvluateActivity.class, new Intent());
		final ListView list = a.findViewById(R.id.order_evaluate_listview);
		assertTrue(Ui.waitFor(() -> row(list, "SO2024050004") != null));
		row(list, "SO2024050004").findViewById(R.id.order_common_listview_btn3).performClick();
		final Activity feedback = follow(shadowOf(a).getNextStartedActivity());
		// The rating rows come from the server, so the test waits until the 物流速度 row is drawn
		// before rating.
		assertTrue(Ui.waitFor(() -> shows(feedback.findViewById(R.id.order_feed_rating_layout), "物流速度")));
		((RatingBar) feedback.findViewById(R.id.order_feed_ratingbar)).setRating(4);
		type(feedback, R.id.order_feed_edit, "包装很好");
		// The submit goes through a confirm dialog. Afterwards SoReviewStatus is 1 and four
		// SOReviews rows are stored for the order.
		feedback.findViewById(R.id.order_feed_btn).performClick();
		confirmDialog();
		assertTrue(Ui.waitFor(() -> "1".equals(order("1004", "SoReviewStatus"))));
		assertEquals(4, ApiServer.store().where("SOReviews", "SOSysNo", "1004").size());
		// A second dialog follows the saved review. Confirming it leads on to the order's product
		// list.
		assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
		confirmDialog();

		final Activity products = follow(shadowOf(feedback).getNextStartedActivity());
		final ListView items = products.findViewById(R.id.brand_list);
		assertTrue(Ui.waitFor(() -> row(items, "鼓浪屿馅饼礼盒") != null));
		// btn2 on the product row opens that product's review screen.
		row(items, "鼓浪屿馅饼礼盒").findViewById(R.id.brand_listview_btn2).performClick();
		final Activity product = follow(shadowOf(products).getNextStartedActivity());
		((RatingBar) product.findViewById(R.id.brand_feed_ratingbar)).setRating(5);
		type(product, R.id.brand_feed_edit, "馅饼很香");
		product.findViewById(R.id.brand_feed_btn).performClick();
		confirmDialog();
		// The product screen closes and the list shows the new comment. The order then reads 交易成功,
		// trade complete.
		assertTrue(Ui.waitFor(() -> product.isFinishing() && row(items, "馅饼很香") != null));
		assertEquals("交易成功", order("1004", "StatusName"));

		// The second tab lists 1004 again, and there btn2 opens the reviews already written.
		a.findViewById(R.id.order_evaluate_radio2).performClick();
		assertTrue(Ui.waitFor(() -> row(list, "SO2024050004") != null));
		row(list, "SO2024050004").findViewById(R.id.order_common_listview_btn2).performClick();
		final Activity mine = follow(shadowOf(a).getNextStartedActivity());
		assertTrue(Ui.waitFor(() -> row((ListView) mine.findViewById(R.id.brand_list), "馅饼很香") != null));
	}
}
