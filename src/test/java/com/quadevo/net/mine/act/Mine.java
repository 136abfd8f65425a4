package com.quadevo.net.mine.act;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.act.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logs in through LoginActivity and opens the "mine" tab; starts the screens that the tab's views start. */
final class Mine {

	static MainActivity mineTab() throws Exception {
		ApiServer.start();
		ApiServer.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(Ui.waitFor(() -> login.isFinishing()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.base_main_minebtn).performClick();
		Ui.settle();
		return main;
	}

	/** Taps a view of the tab and starts the screen it asks for. */
	static <T extends android.app.Activity> T open(MainActivity main, int id, Class<T> screen) {
		main.findViewById(id).performClick();
		Intent it = shadowOf(main).peekNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	/** The texts of one view of each row a list shows, once the answer has come. */
	static List<String> rows(final ListView list, int id, final int count) throws Exception {
		Ui.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= count);
		shadowOf(list).populateItems();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}
}
