/*
 * Follows payment of order 1001 from three starting points: the order list, the order detail and
 * the cart web page. The payment channel is set in ApiServer's store before the screen is used.
 * The test registers itself on the default EventBus and records every EventMsg, and posted() reads
 * back the last value for an event code. Tests therefore check what the pay flow announced as well
 * as what it started. Static state in PayActivity, IWXAPI and ShopFragment is reset around each
 * test because it is static.
 */
package com.quadevo.net.shop.act;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.main.act.MemberTest;
import com.quadevo.net.mine.act.MyOrderActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.specialty.act.BaseJavascriptInterface;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.webservice.WebService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order: the shop tab asks the server for the pay data and hands it to the SDK stand-ins, which answer unpaid. */
public class PayPathsTest extends MemberTest {
	/**
	 * Every EventMsg delivered while this test is registered, in the order it arrived.
	 */
	private final List<EventMsg> events = new ArrayList<EventMsg>();
	private MainActivity main;

	/**
	 * Because of its onEventMainThread name, EventBus calls this on the main thread for each
	 * posted EventMsg.
	 */
	public void onEventMainThread(EventMsg msg) {
		events.add(msg);
	}

	@Before
	public void openShop() {
		EventBus.getDefault().register(this);
		main = open(MainActivity.class, new Intent());
		// Clears the static field so a value from an earlier test does not carry into this one.
		ShopFragment.sysOnWX = null;
	}

	@After
	public void forget() {
		EventBus.getDefault().unregister(this);
		// Restores the static pay answers to cancel with no data, clears the installed flag and
		// forgets recorded requests.
		PayActivity.payResult = "cancel";
		PayActivity.resultData = null;
		IWXAPI.installed = false;
		IWXAPI.requests.clear();
	}

	/** The value under key of the last event posted with that code, or null. */
	private String posted(int code, String key) {
		String value = null;
		for (EventMsg e : events) {
			// Each match overwrites the previous one, so the last event wins. String.valueOf turns
			// a missing key into the text "null", while no matching event at all leaves null.
			value = e.msg == code ? String.valueOf(e.data.get(key)) : value;
		}
		return value;
	}

	private static void payType(String channel) {
		// Sets the pay channel stored on order 1001, which the screens read with the order.
		ApiServer.store().find("Orders", "SysNo", "1001").addProperty("PayTypeChannelType", channel);
	}

	private MyOrderActivity payFromList() throws Exception {
		// Opens the flag 2 list, where unpaid order 1001 appears, and presses its pay button.
		MyOrderActivity list = open(MyOrderActivity.class, new Intent().putExtra("flag", "2"));
		final ListView rows = list.findViewById(R.id.order_list);
		assertTrue(Ui.waitFor(() -> row(rows, "SO2024050001") != null));
		row(rows, "SO2024050001").findViewById(R.id.order_common_listview_btn3).performClick();
		return list;
	}

	@Test
	public void alipayFromTheOrderListLeavesTheOrderUnpaid() throws Exception {
		payFromList();
		// With the order's own channel, the flow posts event 100022 for order 1001 and event
		// 100021 with isLoading false. It starts no activity from the tabs, and the order stays
		// 待支付, awaiting payment.
		assertTrue(Ui.waitFor(() -> "1001".equals(posted(100022, "soSysNo"))));
		assertEquals("false", posted(100021, "isLoading"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("待支付", ApiServer.store().find("Orders", "SysNo", "1001").get("StatusName").getAsString());
	}

	@Test
	public void wechatFromTheOrderDetailIsCancelled() throws Exception {
		payType("22");
		// Reports the WeChat app as installed for this test.
		IWXAPI.installed = true;
		final Activity detail = open(MyOrderInfoAcivity.class, new Intent().putExtra("soSysNo", "1001"));
		assertTrue(Ui.waitFor(() -> "立即支付".equals(((TextView) detail.findViewById(R.id.order_info_btn3)).getText().toString())));
		detail.findViewById(R.id.order_info_btn3).performClick();
		// The pay request is started from the main tabs, not from the detail screen.
		assertTrue(Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		// The first recorded request is a PayReq whose prepayId is wx followed by the order's
		// SoId.
		assertEquals("wxSO2024050001", ((PayReq) IWXAPI.requests.get(0)).prepayId);
		Activity answer = follow(shadowOf(main).getNextStartedActivity());
		// The started activity finishes as soon as it is built.
		assertTrue(answer.isFinishing());
		assertEquals("1001", posted(100022, "soSysNo"));
		assertEquals("false", posted(100021, "isLoading"));
	}

	@Test
	public void unionPayFromTheCartPageIsCancelled() throws Exception {
		payType("17");
		WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra("url", WebService.SHOP_CAR_URL));
		// Reaches the JavaScript bridge the cart page registered on its WebView and calls
		// requestPay as the page's script would.
		BaseJavascriptInterface bridge = (BaseJavascriptInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.comp_webview))
				.getJavascriptInterface(BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME);
		bridge.requestPay("{\"TicketSysNo\":\"1001\",\"TotalAmt\":\"151.00\",\"PayTypeChannelType\":\"17\"}", null);
		assertTrue(Ui.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
		Intent asked = shadowOf(page).getNextStartedActivity();
		// The started activity carries TN followed by the order's SoId in its tn extra.
		assertEquals("TNSO2024050001", asked.getStringExtra("tn"));
		Activity unionPay = follow(asked);
		// Replaying the cancelled result to the page raises a 支付失败 (payment failed) toast.
		shadowOf(page).receiveResult(asked, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", posted(100022, "soSysNo"));
	}

	@Test
	public void signedUnionPaySuccessFailsVerification() throws Exception {
		payType("17");
		PayActivity.payResult = "success";
		// The pay screen now answers success with signed result data. The app still shows 支付失败 and
		// starts nothing further.
		PayActivity.resultData = "{\"sign\":\"c2lnbg==\",\"data\":\"pay_result=success&tn=TNSO2024050001\"}";
		MyOrderActivity list = payFromList();
		assertTrue(Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
		Intent asked = shadowOf(list).getNextStartedActivity();
		Activity unionPay = follow(asked);
		shadowOf(list).receiveResult(asked, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
