/*
 * Robolectric tests that walk the signed-in member's order list into the detail, payment, delivery
 * and delete screens, checking both what the views show and what the stub server's store holds
 * afterwards. The helpers chain together: orders waits for the list to load and builds its row
 * views, open clicks one of those rows, and open then picks up the detail screen that the click
 * started through Buyer.next. Every test calls Buyer.login before it builds the list screen.
 */
package cn.com.mivemex.mall.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	/**
	 * Reads the text of the TextView with the given id inside a row; the cast throws if that id is
	 * some other kind of view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window of a screen by going through its decor view.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The member's order list, loaded: newest first 1003, 1002, 1001, 1004, 1005, 1006. */
	private static ListView orders(Activity list) throws Exception {
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// The adapter only gains rows once the orders arrive, so asserting on the wait makes a
		// stalled load fail here rather than as a null row later.
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() > 0));
		// Builds the child views for the adapter's items, so that getChildAt has rows to return
		// and to click.
		shadowOf(rows).populateItems();
		return rows;
	}

	private static OrderDetailActivity open(Activity list, ListView rows, int position) {
		// Passes the position as both the position and the item id.
		rows.performItemClick(rows.getChildAt(position), position, position);
		return Buyer.next(list, OrderDetailActivity.class).get();
	}

	@Test
	public void anUnpaidOrderIsShownAndItsUnionPayPaymentComesBackUnpaid() throws Exception {
		Buyer.login();
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView rows = orders(list);
		// With the newest-first order, position 2 holds order 1001, which is why the store lookup
		// below asks for SysNo 1001.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals("SO2024050001", text(rows.getChildAt(2), R.id.order_item_no));

		OrderDetailActivity detail = open(list, rows, 2);
		// The test waits on the pay-info text first, then reads the other fields of the detail
		// once it has appeared.
		assertTrue(Ui.waitFor(() -> text(detail, R.id.order_pay_info).equals("TSO2024050001 支付宝")));
		assertEquals("SO2024050001", text(detail, R.id.order_no));
		assertEquals("应付金额：¥151.00", text(detail, R.id.order_status));
		assertEquals(2, ((ListView) detail.findViewById(R.id.order_goods_list)).getAdapter().getCount());

		detail.findViewById(R.id.top_right_button).performClick();
		// The pay button's start is checked with a wait before the started payment screen is
		// taken.
		assertTrue(Ui.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
		PayActivity payment = Buyer.next(detail, PayActivity.class).get();
		assertEquals("2012024050001", payment.getIntent().getStringExtra("tn"));
		// Hands the payment screen's result code and result intent back to the detail screen, as
		// if returning from it.
		shadowOf(detail).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("支付已取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A cancelled payment leaves the stored order unpaid.
		assertEquals("待支付", ApiServer.store().find("Orders", "SysNo", "1001").get("StatusName").getAsString());
	}

	@Test
	public void aShippedOrderShowsItsDeliveryPage() throws Exception {
		Buyer.login();
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// Position 1 is order 1002, whose number SO2024050002 the wait below expects.
		OrderDetailActivity detail = open(list, orders(list), 1);
		assertTrue(Ui.waitFor(() -> text(detail, R.id.order_no).equals("SO2024050002")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_memo_layout).getVisibility());
		// For this shipped order the memo is shown and the pay button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.top_right_button).getVisibility());

		// Called directly as the click handler, with no view.
		detail.showDeliveryInfo(null);
		DeliveryInfoActivity delivery = Buyer.next(detail, DeliveryInfoActivity.class).get();
		WebView page = (WebView) delivery.findViewById(R.id.deliveryInfo);
		// The delivery page is loaded through loadDataWithBaseURL, so its text is read from the
		// shadow's last such call.
		assertTrue(Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("顺丰快递 已揽收"));
	}

	@Test
	public void aFinishedOrderIsDeletedWithAReasonAndAnOpenOneRefused() throws Exception {
		Buyer.login();
		ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class).setup();
		OrderListActivity list = screen.get();
		ListView rows = orders(list);
		// Position 2 is the unpaid order 1001, so the server refuses to delete it even though a
		// reason is given.
		rows.getChildAt(2).findViewById(R.id.order_item_delete).performClick();
		OrderDeleteActivity refused = Buyer.next(list, OrderDeleteActivity.class).get();
		((EditText) refused.findViewById(R.id.delete_reason)).setText("不想要了");
		refused.deleteOrder(null);
		assertTrue(Ui.waitFor(() -> "订单未完成，不能删除".equals(text(refused, R.id.msg_text))));

		// Position 5 is order 1006, the oldest in the list, shown as SO2024040006.
		rows.getChildAt(5).findViewById(R.id.order_item_delete).performClick();
		OrderDeleteActivity delete = Buyer.next(list, OrderDeleteActivity.class).get();
		assertEquals("SO2024040006", text(delete, R.id.order_id));
		// With the reason still empty, deleting only shows a toast and leaves the screen open.
		delete.deleteOrder(null);
		assertEquals(delete.getString(R.string.order_no_delete_reason), ShadowToast.getTextOfLatestToast());
		((EditText) delete.findViewById(R.id.delete_reason)).setText("不想要了");
		delete.deleteOrder(null);
		assertTrue(Ui.waitFor(delete::isFinishing));
		assertNull(ApiServer.store().find("Orders", "SysNo", "1006"));
		// The test relies on pausing and resuming the list screen to fetch the orders again, so
		// the count drops from 6 to 5.
		screen.pause().resume();
		assertTrue(Ui.waitFor(() -> rows.getAdapter().getCount() == 5));
	}
}
