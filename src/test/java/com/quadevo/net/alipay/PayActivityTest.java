/*
 * Checks that a paid answer from PayTask makes PayActivity start WebViewActivity on the result
 * page URL it was built with. PayTask.answer is a static field that the test overwrites. Its value
 * is therefore saved when the test instance is built and put back after the test.
 */
package com.quadevo.net.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.specialty.act.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class PayActivityTest {
	/**
	 * Saved before the test changes it, so later tests see the earlier answer again.
	 */
	private String cancelled = PayTask.answer;

	@After
	public void restore() {
		PayTask.answer = cancelled;
	}

	@Test
	public void paidAnswerOpensTheCashierResultPage() throws Exception {
		PayTask.answer = "resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"1001\"&success=\"true\"}";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		new PayActivity(activity, "file:///android_asset/souvenir/pages/pay_success.html?soSysNo=1001").pay("order", "1001");
		Intent started = null;
		// Polls up to 100 times, 10 ms apart, about one second in all. Each round idles the main
		// looper so that posted work can start the next activity.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}

		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		// The url extra must be exactly the page given to the constructor.
		assertEquals("file:///android_asset/souvenir/pages/pay_success.html?soSysNo=1001", started.getStringExtra("url"));
	}
}
