/*
 * Tab screen with seven tabs added in a fixed order: map, mall home, travel notes, search,
 * raiders, coupons and more. Other screens ask for a tab by menu index, not by tab position. Such
 * a request comes either as a "top_button_click_action" broadcast or as a RESULT_OK for request
 * 101, and selectTab turns the index into a tab position and toggles the menu. On resume and pause
 * the screen broadcasts "slide_activity_reload_action" with type 2 or 3 and the current menu
 * index. A result that signals a city change sends type 1 instead.
 */
package cn.com.mivemex.mall.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.map.MivemexMapActivity;
import cn.com.mivemex.mall.activity.member.CouponListActivity;
import cn.com.mivemex.mall.activity.more.MoreActivity;
import cn.com.mivemex.mall.activity.raiders.RaidersCategoryActivity;
import cn.com.mivemex.mall.activity.travel.TravelNoteListActivity;

import com.syledex.android.widgets.TabHostHelper;
import com.syledex.core.common.log.Logger;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivityBase {

	private Intent tabMapIntent;
	private Intent tabHomeIntent;
	private Intent tabTravelIntent;
	private Intent tabSearchIntent;
	private Intent tabRaidersIntent;
	private Intent tabShakeIntent;
	private Intent tabMoreIntent;
	
	/**
	 * Returned by TabHostHelper.setup; dispatchResume is called on it once all tabs are added.
	 */
	public LocalActivityManager activityManager;
	
	private TabHost tabHost;
	
	private final String TAG = MainActivity.class.getName();
	
	private final int mapTabIndex = 0;
	private final int homeTabIndex = 1;
	private final int travelTabIndex = 2;
	private final int searchTabIndex = 3;
	private final int raidersTabIndex = 4;	
	private final int shakeTabIndex = 5;
	private final int moreTabIndex = 6;
	
	/**
	 * Holds the menu index of the shown screen, not its tab position. For example, 2 is the mall
	 * home (its getMenuIndex) and 8 is search.
	 */
	private int currentIndex = 0;
	
	private void selectTab(int index) {
		// Asking for the screen that is already shown only toggles the menu.
		if (index == currentIndex) {
			toggleMenu();
		} else {
			currentIndex = index;
			
			// maps the menu index to the tab position
			int tabIndex = mapTabIndex;
			switch (index) {
			case 2:
				tabIndex = homeTabIndex;				
				break;
			case 7:
				tabIndex = travelTabIndex;
				break;
			case 8:
				tabIndex = searchTabIndex;
				break;
			case 5:
				tabIndex = raidersTabIndex;
				break;
			case 6:
				tabIndex = shakeTabIndex;
				break;
			case 9:
				tabIndex = moreTabIndex;
				break;
			}

			tabHost.setCurrentTab(tabIndex);
			
			toggleMenu();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 with RESULT_OK is handled here; every other result goes to the base class.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			Logger.debug(TAG, "change menu item");
            // A city change sends a reload broadcast of type 1 and leaves the tab as it is. This
            // branch needs a non-null data intent.
            if (data.getBooleanExtra("change_city", false)) {
                Intent reloadIntent = new Intent("slide_activity_reload_action");
                reloadIntent.putExtra("type_key", 1);
				sendBroadcast(reloadIntent);
            } else {
                // When "menu_index" is missing, the default of 2 opens the mall home tab.
                int menuItemIndex = data.getIntExtra("menu_index", 2);
    			selectTab(menuItemIndex);
            }
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
		activityManager = TabHostHelper.setup(this, savedInstanceState, tabHost);
		
		int section = settings.getSection();
		int initialTab = mapTabIndex;
		// Section 2, saved by GuideActivity for the mall home, opens the home tab and sets
		// currentIndex to 2, which is the home's menu index. Any other section starts on the map
		// with currentIndex 0.
		if (section == 2) {
			initialTab = homeTabIndex;
			currentIndex = section;
		} 
		
		tabMapIntent = new Intent(this, MivemexMapActivity.class);
		tabHomeIntent = new Intent(this, MallHomeActivity.class);
		tabTravelIntent = new Intent(this, TravelNoteListActivity.class);
		tabSearchIntent = new Intent(this, MallSearchActivity.class);
		tabRaidersIntent = new Intent(this, RaidersCategoryActivity.class);
		tabShakeIntent = new Intent(this, CouponListActivity.class);
		tabMoreIntent = new Intent(this, MoreActivity.class);
		
		// The order of addTab fixes the positions 0 to 6 that the tab index constants refer to.
		tabHost.addTab(tabHost.newTabSpec("tab_map").setIndicator("tab_map").setContent(tabMapIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_home").setIndicator("tab_home").setContent(tabHomeIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_travel_note").setIndicator("tab_travel_note").setContent(tabTravelIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_search").setIndicator("tab_search").setContent(tabSearchIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_raiders").setIndicator("tab_raiders").setContent(tabRaidersIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_shake").setIndicator("tab_shake").setContent(tabShakeIntent));
		tabHost.addTab(tabHost.newTabSpec("tab_more").setIndicator("tab_more").setContent(tabMoreIntent));
		
		activityManager.dispatchResume();
		
		IntentFilter filter = new IntentFilter("top_button_click_action");
		// Registered as not exported, so broadcasts from other apps are not delivered. It is
		// unregistered in onDestroy.
		registerReceiver(topButtonReceiver, filter, RECEIVER_NOT_EXPORTED);
		
		// The tab is chosen only after all seven tabs exist.
		tabHost.setCurrentTab(initialTab);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(topButtonReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause sends type 3 and resume sends type 2, each with the current menu index.
		Intent reloadIntent = new Intent("slide_activity_reload_action");
        reloadIntent.putExtra("type_key", 3);
        reloadIntent.putExtra("index", currentIndex);
		sendBroadcast(reloadIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent reloadIntent = new Intent("slide_activity_reload_action");
        reloadIntent.putExtra("type_key", 2);
        reloadIntent.putExtra("index", currentIndex);
		sendBroadcast(reloadIntent);
	}
	
	/**
	 * Created when the activity is constructed, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver topButtonReceiver = new TopButtonReceiver(this);
	

	@Override
	public void onRefreshRequested() {

	}

	/**
	 * A tab screen's top left button: its menu index selects that tab, and the menu toggles.
	 */
	private class TopButtonReceiver extends BroadcastReceiver {

		TopButtonReceiver(MainActivity activity) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "index" defaults to 0, which means the map tab, or only a menu toggle if 0
			// is already current.
			selectTab(intent.getIntExtra("index", 0));
		}
	}
}
