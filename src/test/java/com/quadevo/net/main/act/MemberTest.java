package com.quadevo.net.main.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screens of the signed-in seed member 13800000001 against a freshly loaded stub server. */
@RunWith(RobolectricTestRunner.class)
public abstract class MemberTest {
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void signIn() throws Exception {
		// a new process starts with an empty bus: screens other tests left open must not answer this test's events
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		ApiServer.start();
		ApiServer.reset();
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_btn).performClick();
		Ui.waitFor(() -> login.isFinishing());
	}

	/** Screens stay registered with EventBus, whose default instance outlives them: destroy them. */
	@After
	public void closeScreens() {
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
		started.add(c);
		return c.setup().get();
	}

	/** Starts the activity another screen asked for, as Android would. */
	protected Activity follow(Intent intent) throws Exception {
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The row of the list (built by its adapter) that shows the text, or null. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && shows(row, text)) {
				return row;
			}
		}
		return null;
	}

	protected static boolean shows(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
