/*
 * Tests the NativeObject bridge that WebViewActivity pages call, against the local stub API
 * server. Each test opens a page with open(), takes its WebView with page() and the bridge with
 * bridge(), then calls bridge methods as the page's script would. It checks the intents that get
 * started and the javascript: URL loaded back into the page; answer() delivers a started screen's
 * result and reads that URL. login() is public and static so other tests can sign in the same way.
 * CaptureActivity.code is a static scan result, so @After clears it to keep it out of other tests.
 */
package com.quadevo.net.specialty.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.zxing.client.android.CaptureActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.CouponActivity;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.act.MapSignAddActivity;
import com.quadevo.net.map.dialog.MapSignAddDialog;
import com.quadevo.net.mine.act.MyShopAddressActivity;
import com.quadevo.net.util.ImagesDialog;
import com.quadevo.net.view.AlertDialog2;
import com.quadevo.net.view.MoreStringPopupWindow;
import com.quadevo.net.view.TimePopupWindow;
import com.quadevo.net.webservice.WebService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages in WebViewActivity call BaseJavascriptInterface as NativeObject; its answers come back as javascript: URLs. */
@RunWith(RobolectricTestRunner.class)
public class BaseJavascriptInterfaceTest {
	/**
	 * A full URL, while PAID is a path; the tests expect the bridge to prefix such paths with
	 * WebService.WEB_URL.
	 */
	static final String CONFIRM = WebService.WEB_URL + "/pages/order_confirm.html";
	static final String PAID = "/pages/pay_success.html?pickType=car&soSysNo=1001";
	/**
	 * Settings for the take-time picker; pressing OK without moving the wheels is expected to give
	 * a time at TakeoutWorkStart, as the last check of pageOpensScreensAndGetsTheirResultsBack
	 * shows.
	 */
	static final String TAKEOUT = "{\"MinTakeOutTime\":\"2030-01-01 08:00\",\"MaxTakeOutTime\":\"2030-01-07 20:00\",\"TakeoutWorkStart\":\"08:00\","
			+ "\"TakeoutWorkEnd\":\"20:00\",\"TimeInterval\":\"30\",\"TimeOffset\":\"0\",\"MaxDate\":\"7\"}";

	@Before
	public void server() {
		ApiServer.start();
		ApiServer.reset();
	}

	@After
	public void noCode() {
		CaptureActivity.code = null;
	}

	static WebViewActivity open(String url) {
		// setup() runs create, start and resume, and the url extra picks the page the activity
		// loads.
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
		// Runs the page loading that was posted to the main looper, so page() and bridge() find a
		// loaded WebView.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return a;
	}

	static WebView page(WebViewActivity a) {
		// The first fragment on the stack holds the page; this needs open() to have finished.
		return (WebView) a.fragmentStack.get(0).getView().findViewById(R.id.comp_webview);
	}

	static BaseJavascriptInterface bridge(WebViewActivity a) {
		// The cast only holds if the page registered a BaseJavascriptInterface under the name
		// NativeObject.
		return (BaseJavascriptInterface) shadowOf(page(a)).getJavascriptInterface("NativeObject");
	}

	/** Logs in through LoginActivity as a user does. */
	public static void login() throws Exception {
		// The stub server accepts these credentials, and the wait below expects them to yield the
		// account with SysNo 1.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// Login completes asynchronously, so the helper polls until the saved account has SysNo 1.
		assertTrue(Ui.waitFor(() -> MyApp.getInstance().getSetting().readAccount() != null && "1".equals(MyApp.getInstance().getSetting().readAccount().getSysNo())));
	}

	/** Hands the started activity's result back to the page's screen; returns the page's last javascript: URL. */
	static String answer(WebViewActivity a, ShadowActivity.IntentForResult asked, int code, Intent result) {
		// receiveResult matches the result to the request by the intent that was actually started,
		// which is why the IntentForResult is passed in.
		shadowOf(a).receiveResult(asked.intent, code, result);
		return shadowOf(page(a)).getLastLoadedUrl();
	}

	@Test
	public void pageOpensScreensAndGetsTheirResultsBack() throws Exception {
		WebViewActivity a = open(CONFIRM);
		assertEquals(CONFIRM, shadowOf(page(a)).getLastLoadedUrl());
		a.getAssets().open("souvenir/pages/order_confirm.html").close();
		BaseJavascriptInterface js = bridge(a);

		// openWebView starts a child page with request code 10 and keeps the script; when the
		// child returns, the parent loads javascript: plus that script.
		js.openWebView(PAID, "onShoppingCartAppear([])");
		ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(10, opened.requestCode);
		assertEquals(WebService.WEB_URL + PAID, opened.intent.getStringExtra("url"));
		// The child is built from the very intent that was started, so its result code and intent
		// after navBack are the ones handed back to the parent.
		WebViewActivity child = Robolectric.buildActivity(WebViewActivity.class, opened.intent).setup().get();
		bridge(child).navBack();
		assertTrue(child.isFinishing());
		assertEquals("javascript:onShoppingCartAppear([])", answer(a, opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent()));

		// The scanner screen built below returns this static code as its result, which the page
		// gets through onBarCodeResult.
		CaptureActivity.code = "AB-0012";
		js.getBarCode();
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(com.quadevo.net.common.zbar.CaptureActivity.class, scan.intent).setup().get();
		assertEquals("javascript:onBarCodeResult('AB-0012')", answer(a, scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent()));

		// The order info passes through unchanged as an extra; a result of 10000 with couponInfo
		// comes back as the argument of onOrderConfirmInfoChange, unquoted JSON.
		js.openUseCoupon("[{\"ProductSysNo\":\"1\",\"Quantity\":\"2\"}]", "{\"TotalAmt\":\"126.00\"}");
		ShadowActivity.IntentForResult coupon = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CouponActivity.class.getName(), coupon.intent.getComponent().getClassName());
		assertEquals("{\"TotalAmt\":\"126.00\"}", coupon.intent.getStringExtra("getOrderConfirmInfoEntity"));
		assertEquals("javascript:onOrderConfirmInfoChange({\"CouponAmt\":\"5.00\"})",
				answer(a, coupon, 10000, new Intent().putExtra("couponInfo", "{\"CouponAmt\":\"5.00\"}")));

		// With an empty argument, the address list is opened with flag 1; a result of 10000 with
		// result JSON reaches selectAddrResult.
		js.selectAddr("");
		ShadowActivity.IntentForResult addr = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MyShopAddressActivity.class.getName(), addr.intent.getComponent().getClassName());
		assertEquals("1", addr.intent.getStringExtra("flag"));
		assertEquals("javascript:selectAddrResult({\"SysNo\":\"1\"})", answer(a, addr, 10000, new Intent().putExtra("result", "{\"SysNo\":\"1\"}")));

		js.requestLogin();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Result code 100 from the login screen makes the page call onLoginSuccess.
		assertEquals("javascript:onLoginSuccess()", answer(a, login, 100, new Intent()));

		js.openTakeTimePicker(TAKEOUT, "");
		PopupWindow picker = shadowOf(a.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.pop_time_btnok).performClick();
		String picked = shadowOf(page(a)).getLastLoadedUrl();
		// The regex leaves the day open as any two digits but fixes the 08:00:00 start time.
		assertTrue(picked, picked.matches("javascript:onPickTakeTimeResult\\('2030-01-\\d\\d 08:00:00'\\)"));
	}

	@Test
	public void pickersAndTheFollowDialogAskedForOnThePagesThreadShowOnTheScreen() throws Exception {
		WebViewActivity a = open(WebService.KD_ORDER_URL);
		BaseJavascriptInterface js = bridge(a);
		onPageThread(js::openAddrPicker);
		assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow() instanceof MoreStringPopupWindow);
		onPageThread(() -> js.openTakeTimePicker(TAKEOUT, ""));
		assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow() instanceof TimePopupWindow);
		assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
		onPageThread(js::alertFollowWechat);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog2 && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Runs a bridge call on a thread of its own, as the page's script does, then lets the screen run what it posted. */
	static void onPageThread(Runnable call) throws Exception {
		// The call runs on its own thread and is joined, so it has returned before the main looper
		// runs; any popup or dialog exists only after the idle() that runs what the call posted.
		Thread page = new Thread(call);
		page.start();
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payingHandsOnToThePayResultPage() throws Exception {
		WebViewActivity a = open(CONFIRM);
		// For this order, requestPay hands on to the page built by zf_shouyintai from PAID's
		// pickType and soSysNo, and closes the confirm screen.
		bridge(a).requestPay("{\"SOSysNo\":\"1001\",\"TicketSysNo\":\"1001\",\"TotalAmt\":\"0.00\",\"PayTypeChannelType\":\"21\",\"IsShowAir\":false}", PAID);
		assertEquals(WebService.zf_shouyintai("car", "1001"), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		assertTrue(a.isFinishing());

		a = open(CONFIRM);
		// openPaySuccess starts the pay-success page for a result and also closes the current
		// screen.
		bridge(a).openPaySuccess(PAID);
		assertEquals(WebService.WEB_URL + PAID, shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("url"));
		assertTrue(a.isFinishing());

		a = open(WebService.KD_ORDER_URL);
		bridge(a).changeOrderDetailResult("{\"SysNo\":\"1001\"}");
		assertTrue(a.isFinishing());
	}

	@Test
	public void footprintSharesAndOpensPicturesAndSigning() throws Exception {
		// The session cookie that isLogin reports exists only after login.
		login();
		WebViewActivity a = open(WebService.getJdOrder("0", "0"));
		BaseJavascriptInterface js = bridge(a);
		assertTrue(new JSONObject(js.isLogin()).getJSONObject("user").getString("cookie").startsWith("SessionId="));
		// One footprint with one picture, used by the share call and the image browser below.
		String sign = "{\"Address\":\"鼓浪屿\",\"Describe\":\"海风\",\"ScenicSpotSysNo\":\"1\",\"ScenicSpotSignPics\":[{\"PicSrc\":\"http://api.mall-service.example/upload/sign1.png\",\"ScenicSpotSignSysNo\":\"1\"}]}";

		js.ShareFoot("{\"CustomerSysNo\":\"1\",\"CustomerID\":\"小明\",\"ScenicSpotSignList\":[" + sign + "]}");
		// The share result and the coupon come asynchronously, so the test waits for the sign
		// dialog; the stub store must then hold exactly one coupon with that name.
		assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MapSignAddDialog));
		assertEquals("分享有礼10元券", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sign_dialog_message)).getText().toString());
		assertEquals(1, ApiServer.store().where("Coupons", "CouponName", "分享有礼10元券").size());

		// footIdx and imgIdx pick the footprint and the picture; settle() lets the fragment
		// transaction commit before the lookup under the tag "dialog".
		js.openImageBrowser("{\"ScenicSpotSignList\":[" + sign + "],\"footIdx\":\"0\",\"imgIdx\":\"0\"}");
		Ui.settle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ImagesDialog);

		js.openPublicSign("{\"SysNo\":\"1\",\"Name\":\"鼓浪屿\"}");
		// The page's SysNo and Name arrive in the signing screen's scenicSpotSysNo and address
		// extras.
		Intent signing = shadowOf(a).getNextStartedActivity();
		assertEquals(MapSignAddActivity.class.getName(), signing.getComponent().getClassName());
		assertEquals("1", signing.getStringExtra("scenicSpotSysNo"));
		assertEquals("鼓浪屿", signing.getStringExtra("address"));
	}
}
