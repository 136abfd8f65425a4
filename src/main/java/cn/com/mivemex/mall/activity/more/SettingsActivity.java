/*
 * Settings page for push notifications, boot page, city and cache. Labels are read from
 * appSettings in onCreate and refreshed in onResume and refreshData, because the boot page and
 * city are changed on other activities. The check box stores the notification flag and schedules
 * or cancels notifications at once. Confirming the clear-cache dialog starts SettingsLoadCallback,
 * which empties the cache folder, reloads the cities and then updates the city label.
 */
package cn.com.mivemex.mall.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.ChangeCityActivity;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CityService;
import cn.com.mivemex.mall.service.NotificationScheduler;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.io.File;
import java.util.List;

public class SettingsActivity extends BaseActivity2 {

	ShoppingCart settings = ShoppingCart.getInstance();
	CityService cityService = CityService.getInstance();

	private CheckBox checkBox;
	private TextView bootPageView;
	private TextView cityView;

	private CompoundButton.OnCheckedChangeListener checkedListener = new SettingsCheckedListener(this);
	private CitySelectListener clearCacheCallback = new SettingsClearCacheCallback(this);

	LoadCallback loadCallback = new SettingsLoadCallback(this);

	/**
	 * Both loading hooks are overridden with empty bodies, which replaces whatever the base class
	 * does when a task starts or stops.
	 */
	@Override
	protected void onStartLoading() {
	}

	@Override
	protected void onStopLoading() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page);
		setIconResource(R.drawable.im_title_setting);
		setNavigationMode(5);

		bootPageView = (TextView) findViewById(R.id.boot_pagename);
		cityView = (TextView) findViewById(R.id.city_name);
		checkBox = (CheckBox) findViewById(R.id.chk_pushnotification);
		// The saved state is set before the listener is attached, so restoring it does not
		// schedule or cancel notifications.
		checkBox.setChecked(appSettings.isNotifyEnabled());
		checkBox.setOnCheckedChangeListener(checkedListener);

		refreshLabels();
	}

	private void refreshLabels() {
		// 刷新启动界面的标签
		bootPageView.setText(appSettings.getBootPageType() == 1 ? R.string.settings_boot_page_map
				: R.string.settings_boot_page_home);

		// 刷新当前城市的标签
		cityView.setText(appSettings.getCityName());
	}

	public void changeBootPage(View target) {
		startActivity(new Intent(this, ChangeBootPageActivity.class));
	}

	public void changeCity(View target) {
		startActivity(new Intent(this, ChangeCityActivity.class));
	}

	public void clearCache(View target) {
		DialogUtil.showDialog(this, null,
				getString(R.string.alert_confirm_clear_cache), clearCacheCallback, true);
	}

	@Override
	public void refreshData() {
		// 刷新当前城市的标签
		cityView.setText(appSettings.getCityName());
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume because ChangeBootPageActivity stores the new type and
		// finishes back to this page.
		super.onResume();
		// 刷新启动界面的标签
		bootPageView.setText(appSettings.getBootPageType() == 1 ? R.string.settings_boot_page_map
				: R.string.settings_boot_page_home);
	}

	private class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

		public SettingsCheckedListener(SettingsActivity hostActivity) {
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			appSettings.setNotifyEnabled(isChecked);
			if (isChecked) {
				NotificationScheduler.getInstance().schedule(SettingsActivity.this, appSettings);
			} else {
				NotificationScheduler.getInstance().cancel(SettingsActivity.this);
			}
		}
	}

	private class SettingsClearCacheCallback implements CitySelectListener {

		public SettingsClearCacheCallback(SettingsActivity hostActivity) {
		}

		public void button1Selected(Dialog dialog) {
			startTask(loadCallback);
		}
	}

	/**
	 * Empties the cache folder, then loads the city list again.
	 */
	private class SettingsLoadCallback extends LoadCallback {

		public SettingsLoadCallback(SettingsActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// The city request runs even if some files could not be deleted, because File.delete
			// reports failure by returning false rather than throwing.
			delete(getCacheDir());
			return cityService.loadCities(client);
		}

		/**
		 * Works depth first, clearing each entry's contents before deleting the entry, because
		 * File.delete fails on a non-empty directory. listFiles returns null for a plain file,
		 * which ends the recursion. The folder passed in is kept.
		 */
		private void delete(File folder) {
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				delete(files[i]);
				files[i].delete();
			}
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			appSettings.setCities((List) result.get("cities"));
			refreshData();
			showToast(R.string.cache_cleared);
		}
	}
}
