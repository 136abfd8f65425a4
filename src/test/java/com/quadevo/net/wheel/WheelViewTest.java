/*
 * Drags the wheel of a StringPopupWindow up by 2.2 rows with raw touch events, then presses OK. It
 * checks that the wheel settles on index 2 and that the listener receives that string.
 */
package com.quadevo.net.wheel;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.com.mivemex.mall.R;

import com.quadevo.net.view.StringPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

	@Test
	public void draggingTheWheelUpTwoRowsPicksTheThirdValue() {
		final String[] picked = new String[1];
		StringPopupWindow popup = new StringPopupWindow(RuntimeEnvironment.getApplication(),
				new StringPopupWindow.FullTimeInterface() {
					@Override
					public void getSelectedFullTime(String time) {
						picked[0] = time;
					}
				}, 0, new String[] {"商品质量", "物流速度", "服务态度", "其他"});
		WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.pop_time_wheel);

		// The test takes a row as twice 18 scaled pixels; at a scaledDensity of 1 that is 36 px,
		// so the drag below moves 79.2 px up.
		float rowHeight = wheel.getResources().getDisplayMetrics().scaledDensity * 18 * 2;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - rowHeight * 2.2f, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - rowHeight * 2.2f, 0));
		popup.getContentView().findViewById(R.id.pop_time_btnok).performClick();

		// 2.2 rows from item 0 is expected to land on item 2, not 3.
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("服务态度", picked[0]);
	}
}
