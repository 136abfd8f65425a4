/*
 * Runs one fixed sequence on a 360x640dp xhdpi screen. ApiServer starts first, so the app's
 * startup calls have something to answer them. The intent is built next, then the activity gets
 * its full setup. The main looper is then run for a while, and only after that is the window
 * drawn. The decor view has no size until layout, and content from replies appears only once the
 * main looper has run.
 */
package cn.com.mivemex.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Android's part under Robolectric. Starts the manifest's application and its
 * launcher activity (or -Dstart.activity=<class> with -Dstart.extras=key=value,...), resumed, and writes a PNG
 * of its window to target/screen.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer.start();
		Context app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start.activity", "");
		Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		// Each comma-separated piece is split at its first '=', so a=b=c gives key a and value
		// b=c. Pieces without '=' are skipped, including the single empty piece an unset property
		// yields.
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Thirty rounds of a 100 ms sleep followed by an idle give replies up to about 3 s to post
		// their work before the snapshot.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size as laid out by setup(). ARGB_8888 keeps alpha,
		// and the quality of 100 has no effect because PNG is lossless.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + ", screen written to target/screen.png");
	}
}
