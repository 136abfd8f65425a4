/*
 * Checks that a tap on a panned PhotoView reports the touched point both as a fraction of the
 * shown image and in view pixels.
 */
package com.quadevo.net.photo;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {

	@Test
	public void tapReportsThePointAsAFractionOfThePannedMap() {
		// The listener copies its four arguments here: x and y as fractions, then the raw view
		// coordinates.
		final float[] tap = new float[4];
		PhotoView map = new PhotoView(RuntimeEnvironment.getApplication());
		map.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// CENTER_CROP scales the 400 by 100 bitmap to fill the 100 by 100 view at scale 1, so the
		// image stays 400 wide, 300 wider than the view.
		map.setImageBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
		map.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 100, 100);
		// Fires the global-layout listeners by hand for this view, which is never attached to a
		// window.
		map.getViewTreeObserver().dispatchOnGlobalLayout();
		map.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y, float realX, float realY) {
				tap[0] = x;
				tap[1] = y;
				tap[2] = realX;
				tap[3] = realY;
			}
		});

		// A fling of 0 puts the image's left edge at 0, so its display rect spans 0 to 400.
		map.onFlingToLeft(0, 0);
		assertEquals(new RectF(0, 0, 400, 100), map.getDisplayRect());
		// A fling of 200 moves the image 200 further left, to -200 through 200, as the fraction
		// asserted below requires.
		map.onFlingToLeft(200, 0);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 25, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 25, 0));
		// Advances the main looper by a second so that tap handling posted to the looper runs and
		// reaches the listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The tap at x 50 lies 50 - (-200) = 250 pixels into the 400-wide image, which is 0.625. y
		// 25 of 100 gives 0.25. The raw values stay at the touch point, 50 and 25.
		assertEquals(0.625f, tap[0], 0.001f);
		assertEquals(0.25f, tap[1], 0.001f);
		assertEquals(50f, tap[2], 0.001f);
		assertEquals(25f, tap[3], 0.001f);
	}
}
