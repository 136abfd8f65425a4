package com.quadevo.net.specialty.act;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import cn.com.mivemex.mall.R;

import com.google.zxing.client.android.CaptureActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.webservice.WebService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class SpecialtyFragmentTest {

	@After
	public void noCode() {
		CaptureActivity.code = null;
	}

	@Test
	public void homeTabShowsTheIndexPageAndHandsItTheScannedCode() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView page = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialtyFragment) {
				page = (WebView) f.getView().findViewById(R.id.comp_webview);
			}
		}
		assertEquals(WebService.WEB_URL_MIAN, shadowOf(page).getLastLoadedUrl());

		CaptureActivity.code = "6901234567892";
		new MainJavascriptInterface(main).getBarCode();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(com.quadevo.net.common.zbar.CaptureActivity.class, scan.intent).setup().get();
		shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1000, scan.requestCode);
		assertEquals("javascript:onBarCodeResult(6901234567892)", shadowOf(page).getLastLoadedUrl());
	}
}
