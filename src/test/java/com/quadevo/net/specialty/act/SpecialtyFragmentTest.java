/*
 * Checks the home tab of MainActivity: its SpecialtyFragment loads WEB_URL_MIAN and its
 * MainJavascriptInterface answers the page. A goods_detail path opens getBrandsDetail for the
 * product number, openNoticeCenter opens the message center, and getBarCode starts the scanner
 * with request code 1000. The scanner's result comes back to the page as onBarCodeResult with the
 * code quoted.
 */
package com.quadevo.net.specialty.act;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import cn.com.mivemex.mall.R;

import com.google.zxing.client.android.CaptureActivity;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.mine.act.MyMessageCenterActivity;
import com.quadevo.net.webservice.WebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialtyFragmentTest {

	@After
	public void noCode() {
		// The scan code is static, so it is cleared after the test to keep it from leaking into
		// others.
		CaptureActivity.code = null;
	}

	@Test
	public void homeTabShowsTheIndexPageAndHandsItTheScannedCode() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView page = null;
		// If no SpecialtyFragment is found, page stays null and the first assertion fails.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialtyFragment) {
				page = (WebView) f.getView().findViewById(R.id.comp_webview);
			}
		}
		assertEquals(WebService.WEB_URL_MIAN, shadowOf(page).getLastLoadedUrl());
		main.getAssets().open("souvenir/pages/index.html").close();
		MainJavascriptInterface js = (MainJavascriptInterface) shadowOf(page).getJavascriptInterface("NativeObject");

		js.openWebView("/pages/goods_detail.html?productSysNo=1", "");
		// productSysNo=1 in the path becomes getBrandsDetail("1").
		assertEquals(WebService.getBrandsDetail("1"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		js.openNoticeCenter();
		assertEquals(MyMessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		CaptureActivity.code = "0690123456789X";
		js.getBarCode();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(com.quadevo.net.common.zbar.CaptureActivity.class, scan.intent).setup().get();
		// Delivers the scanner's result to MainActivity as the answer to its request; idle() then
		// runs whatever the handling posted before the page's URL is read.
		shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// MainActivity asks for the scan with request code 1000, unlike the 10 that
		// WebViewActivity uses for child pages.
		assertEquals(1000, scan.requestCode);
		assertEquals("javascript:onBarCodeResult('0690123456789X')", shadowOf(page).getLastLoadedUrl());
	}
}
