package cn.com.mivemex.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** Starts SplashActivity by intent, as the start command does, with the stub server up; answers the screen it opens. */
public final class Splash {

	public static Intent run() throws Exception {
		ApiServer.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		assertTrue(Ui.waitFor(splash::isFinishing));
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Clicks the first view showing that text, as a user would. */
	public static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
