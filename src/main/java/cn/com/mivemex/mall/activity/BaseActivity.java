/*
 * Turns the older base screen into a tab screen. onCreate builds the frame only when a layout id
 * is given, and the left button, reload and error paths are sent on to hook methods that
 * subclasses override.
 */
package cn.com.mivemex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.mivemex.mall.R;

/**
 * Base of the screens shown as tabs of MainActivity: the layout comes from getLayoutId, the left
 * button asks MainActivity for the slide menu, and a reload is a refresh of the tab.
 */
public class BaseActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A zero id leaves the frame unbuilt, so the title bar fields stay null and onContentReady
		// is never called.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
			setTopIcon(R.drawable.nav_menu);
			if (getTitleId() != 0) {
				setTitleImage(getTitleId());
			}
			onContentReady();
		}
	}

	/**
	 * Chains to getLayoutResId and then to getContentLayout, so a subclass may override any one of
	 * the three.
	 */
	protected int getLayoutId() {
		return getLayoutResId();
	}

	protected int getLayoutResId() {
		return getContentLayout();
	}

	protected int getContentLayout() {
		return 0;
	}

	protected int getTitleId() {
		return 0;
	}

	protected int getMenuIndex() {
		return getMenuType();
	}

	protected int getMenuType() {
		return getActionBarMode();
	}

	protected int getActionBarMode() {
		return 0;
	}

	public void onContentReady() {
	}

	public BaseActivity e() {
		return this;
	}

	@Override
	public void topLeftClick(View view) {
		Intent intent = new Intent("top_button_click_action");
		// The index comes from getMenuIndex, which falls through to getActionBarMode and is 0
		// unless a subclass overrides one of those levels.
		intent.putExtra("index", getMenuIndex());
		sendBroadcast(intent);
	}

	@Override
	public void topRightClick(View view) {
		onRightAction();
	}

	public void onRightAction() {
	}

	@Override
	public void reload() {
		// Replaces the inherited retry chain, so a retry here reaches onRefreshRequested instead
		// of loadData.
		onRefresh();
	}

	public void onRefresh() {
		onRefreshRequested();
	}

	public void onRefreshRequested() {
	}

	@Override
	protected void onError(Exception e) {
		// super still fills the retry bar before the onLoadError hook runs.
		super.onError(e);
		onLoadError();
	}

	protected void onLoadError() {
	}

	protected void onEmptyState() {
	}

	public void onMapDownloaded() {
	}
}
