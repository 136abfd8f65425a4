/*
 * A size change made before setHandle is not reported. After a Handler is set, a new size reaches
 * the callback through that Handler, so it arrives only once the main looper runs.
 */
package fr.ixrotor.nrw.androidbigimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidBigImageViewTest {

	@Test
	public void sizeReachesTheCallbackOnlyOnceAHandlerIsSet() {
		final List<String> sizes = new ArrayList<String>();
		AndroidBigImageView view = new AndroidBigImageView(RuntimeEnvironment.getApplication());
		view.setCallBack(new AndroidBigImageView.BigImageCallback() {
			public void onSizeChanged(int width, int height) {
				sizes.add(width + "x" + height);
			}
		});
		// No handler is set yet, so this 100x50 size is expected to be dropped.
		view.layout(0, 0, 100, 50);
		view.setHandle(new Handler(Looper.getMainLooper()));
		view.layout(0, 0, 320, 240);
		// The callback was posted to the Handler's main looper; without idle() the list would
		// still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[320x240]", sizes.toString());
	}
}
