/*
 * Menu page of the help section. Its click handlers start the hot spot, FAQ, about and feedback
 * pages, and only feedback requires login.
 */
package cn.com.mivemex.mall.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseListActivity;
import cn.com.mivemex.mall.activity.member.FeedbackActivity;

public class HelpCenterActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_center);
		setIconResource(R.drawable.ic_title_help);
		setNavigationMode(5);

	}

	@Override
	public void handlePendingAction() {
		feedbackClick(null);
	}

	public void showHotSpot(View view) {
		Intent intent = new Intent(this, HotSpotActivity.class);
		startActivity(intent);
	}

	public void useHelp(View view) {
		Intent intent = new Intent(this, FaqActivity.class);
		startActivity(intent);
	}

	public void aboutClick(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/**
	 * The view is never read, which lets handlePendingAction pass null.
	 */
	public void feedbackClick(View view) {
		if (appSettings.isLoggedIn()) {
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
		} else {
			showLoginRequired();
		}
	}

}
