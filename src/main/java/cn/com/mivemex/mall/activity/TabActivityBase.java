package cn.com.mivemex.mall.activity;

import android.app.Activity;
import android.content.Intent;

import cn.com.mivemex.mall.AppContext;

/**
 * Base of the tab host screen. The slide menu is SlideMenuActivity, opened for result 101; a
 * second toggle while it is out (after its result) closes it.
 */
public class TabActivityBase extends Activity {

	protected AppContext settings = AppContext.getInstance();

	private boolean menuShown;

	public void toggleMenu() {
		if (menuShown) {
			menuShown = false;
		} else {
			menuShown = true;
			startActivityForResult(new Intent().setClassName(this, "cn.com.mivemex.mall.activity.SlideMenuActivity"), 101);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		menuShown = false;
	}

	public void onRefreshRequested() {
	}
}
