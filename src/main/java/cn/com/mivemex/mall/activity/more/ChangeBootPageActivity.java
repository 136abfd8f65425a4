/*
 * Lets the user choose which page the app opens at start. On create it reads the stored boot page
 * type and shows the matching label. Choosing the map page stores 1 and choosing the home page
 * stores 2, and either choice closes the activity.
 */
package cn.com.mivemex.mall.activity.more;

import android.os.Bundle;
import android.view.View;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;

public class ChangeBootPageActivity extends BaseActivity2 {

	private View homePageView;
	private View mapPageView;

	private int bootPageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_boot_page);
		setIconResource(R.drawable.ic_title_home);
		setNavigationMode(5);

		homePageView = findViewById(R.id.home_pagename);
		mapPageView = findViewById(R.id.map_pagename);

		bootPageType = appSettings.getBootPageType();
		refreshPageSelection();
	}

	public void setHomePage(View target) {
		appSettings.setBootPageType(2);
		finish();
	}

	public void setMapPage(View target) {
		appSettings.setBootPageType(1);
		finish();
	}

	/**
	 * Only the value 1 shows the map label; 2, or any other stored value, shows the home label.
	 */
	private void refreshPageSelection() {
		if (bootPageType == 1) {
			homePageView.setVisibility(View.GONE);
			mapPageView.setVisibility(View.VISIBLE);
		} else {
			homePageView.setVisibility(View.VISIBLE);
			mapPageView.setVisibility(View.GONE);
		}
	}
}
