/*
 * Drives MainActivity's shop tab against the local stub API server, with the user logged in first.
 * It finds the shop fragment's WebView and checks that the page loads and that the tab click calls
 * the page's cart hook. It then pays through the page's NativeObject bridge with the Alipay answer
 * forced to success, follows the pay-success page and goes back to the home tab. PayTask.answer is
 * static and shared by every test, so the field below keeps its first value for @After to restore.
 */
package com.quadevo.net.shop.act;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.alipay.sdk.app.PayTask;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.specialty.act.BaseJavascriptInterfaceTest;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.webservice.WebService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
	static final String PAID = "/pages/pay_success.html?pickType=car&soSysNo=1001";
	/**
	 * Read when the test instance is built, before the test changes PayTask.answer, so unpaid()
	 * can put the same value back.
	 */
	final String cancelled = PayTask.answer;

	@Before
	public void server() {
		// Starting and then resetting gives each test a running server with a fresh store.
		ApiServer.start();
		ApiServer.reset();
	}

	@After
	public void unpaid() {
		PayTask.answer = cancelled;
	}

	@Test
	public void shopTabShowsTheCartAndPaysAnOrderThroughTheApp() throws Exception {
		BaseJavascriptInterfaceTest.login();
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		// Lets the work that the fragments posted, such as loading their pages, run for 300 ms of
		// looper time before the WebView is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		WebView page = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Keeps the WebView of the last ShopFragment found; if there is none, page stays null
			// and the shadow lookup below fails.
			page = f instanceof ShopFragment ? (WebView) f.getView().findViewById(R.id.comp_webview) : page;
		}
		assertEquals(WebService.SHOP_CAR_URL, shadowOf(page).getLastLoadedUrl());
		// Opening the asset throws if the cart page is not packaged, so this checks that the page
		// exists.
		main.getAssets().open("souvenir/pages/shop_car.html").close();
		main.findViewById(R.id.base_main_shopbtn).performClick();
		assertEquals("javascript:onShoppingCartAppear([])", shadowOf(page).getLastLoadedUrl());

		// the page sends the session it gets here with its posts
		MainJavascriptInterface js = (MainJavascriptInterface) shadowOf(page).getJavascriptInterface("NativeObject");
		String cookie = new JSONObject(js.isLogin()).getJSONObject("user").getString("cookie");
		// The cookie has the form SessionId=<id>; the id with its prefix removed must map to user
		// 1 in the server's sessions, the account login() signs in as.
		assertEquals("1", ApiServer.store().sessions.get(cookie.substring("SessionId=".length())));

		Ui.settle();
		// Clears what was started earlier, so the wait below sees only the activity that
		// requestPay starts.
		shadowOf(main).clearNextStartedActivities();
		// 9000 in resultStatus is Alipay's success code, so the payment counts as paid.
		PayTask.answer = "resultStatus={9000};memo={};result={}";
		js.requestPay("{\"SOSysNo\":\"1001\",\"TicketSysNo\":\"1001\",\"TotalAmt\":\"151.00\",\"PayTypeSysNo\":\"1\",\"PayTypeChannelType\":\"21\",\"IsShowAir\":false}", PAID);
		// The pay result arrives later than the call returns, so the test polls until an activity
		// has been started.
		assertTrue(Ui.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(WebService.WEB_URL + PAID, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		js.openPaySuccess(PAID);
		assertEquals(WebService.WEB_URL + PAID, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		js.navBackToRoot();
		// navBackToRoot is expected to check the home tab's radio button.
		assertTrue(((RadioButton) main.findViewById(R.id.base_main_mainbtn)).isChecked());
		Ui.settle();
		// Ends the activity's lifecycle so it does not carry into later tests.
		tabs.pause().stop().destroy();
	}
}
