/*
 * Checks the mall's top-level screens by building each one through Robolectric and reading back
 * the intents it starts. Before each test the settings singleton is set to a later launch with
 * section 2, and the intent Splash.run() returns is what the screens are built with. Lists that
 * fill from server replies are waited on through Ui, and labelled buttons are pressed with
 * Splash.click. A result from one activity is handed to another by hand with receiveResult,
 * because each activity here is built on its own.
 */
package cn.com.mivemex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Splash;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.brand.BrandListActivity;
import cn.com.mivemex.mall.activity.product.ActionActivity;
import cn.com.mivemex.mall.activity.product.BarcodeSearchResultActivity;
import cn.com.mivemex.mall.activity.product.PackActivity;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.activity.product.ProductListActivity;
import cn.com.mivemex.mall.manager.ProductManager;

import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall's top level after the start: tab host and slide menu, mall home, search, city list, large gallery. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeActivityTest {

	/**
	 * The AppContext singleton. It is held so tests can both set settings before a screen starts
	 * and read back what a screen changed, such as the city name.
	 */
	AppContext settings = AppContext.getInstance();

	/**
	 * The intent from Splash.run(). It is the starting intent for MallHomeActivity, MainActivity
	 * and MallSearchActivity alike.
	 */
	Intent home;

	@Before
	public void start() throws Exception {
		// The first-launch flag and the section are set before Splash.run() is called, so they are
		// in place for the start it performs.
		settings.setFirstLaunch(false);
		settings.setSection(2);
		home = Splash.run();
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the shadow's queue, so successive
	 * calls check successive starts in order. If nothing was started it returns null, and
	 * getComponent then throws.
	 */
	static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeShowsAdsAndRowsAndOpensWhatItsEntriesName() throws Exception {
		MallHomeActivity screen = Robolectric.buildActivity(MallHomeActivity.class, home).setup().get();
		LinearLayout third = (LinearLayout) screen.findViewById(R.id.grid_row2);
		// The third row is waited on because the rows fill only after the home data arrives. Once
		// it has two children, the first row is expected to hold one.
		assertTrue(Ui.waitFor(() -> third.getChildCount() == 2));
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.grid_row0)).getChildCount());
		LinearLayout dots = (LinearLayout) screen.findViewById(R.id.dot_container);
		assertEquals(2, dots.getChildCount());
		// Reloading must not add a second set of indicator dots, so the dot count is checked again
		// after settle().
		screen.reload();
		Ui.settle();
		assertEquals(2, dots.getChildCount());
		assertEquals("厦门站", ((TextView) screen.findViewById(R.id.action_location)).getText().toString());
		third.getChildAt(1).performClick();
		assertEquals(ProductInfoActivity.class.getName(), opened(screen));
		assertEquals(Integer.valueOf(1), ProductManager.getInstance().getCurrentProduct().getId());

		AdapterView banner = (AdapterView) screen.findViewById(R.id.banner);
		assertEquals(2, banner.getCount());
		banner.performItemClick(null, 1, 1);
		Intent action = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
		assertEquals(36, action.getIntExtra("action_id", 0));

		// The first search click has an empty keyword and only shows a toast. The query is checked
		// through its Gson form, so the test needs no getter on the query type.
		Splash.click(screen, "搜索");
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.keyword_search_input)).setText("馅饼");
		Splash.click(screen, "搜索");
		assertEquals(ProductListActivity.class.getName(), opened(screen));
		assertTrue(new Gson().toJson(ProductManager.getInstance().getProductQuery()).contains("\"keyword\":\"馅饼\""));

		// The code set here is the one the home screen is then expected to search with. The
		// scanner's result code and intent are passed back to the home screen by hand.
		CaptureActivity.code = "6901000000035";
		Splash.click(screen, "扫码");
		ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		Intent found = shadowOf(screen).getNextStartedActivity();
		assertEquals(BarcodeSearchResultActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("6901000000035", found.getStringExtra("barcode_search"));

		// Each pair holds a button label and the activity class that pressing it should start.
		for (Object[] entry : new Object[][] {{"品牌", BrandListActivity.class}, {"套餐", PackActivity.class}}) {
			Splash.click(screen, (String) entry[0]);
			assertEquals(((Class) entry[1]).getName(), opened(screen));
		}
	}

	@Test
	public void tabHostSwitchesTabsAndCityThroughTheSlideMenu() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("tab_home", tabs.getCurrentTabTag());

		// the home tab's top left button asks the tab host for the menu
		main.sendBroadcast(new Intent("top_button_click_action").putExtra("index", 2));
		// Idling delivers the broadcast sent just above. Only after that is the menu's
		// start-for-result in the queue.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(101, open.requestCode);
		SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class, open.intent).setup().get();
		assertEquals("当前城市：厦门市", ((TextView) menu.findViewById(R.id.menu_city)).getText().toString());
		((AdapterView) menu.findViewById(R.id.menu_list)).performItemClick(null, 2, 2);
		assertTrue(menu.isFinishing());
		shadowOf(main).receiveResult(open.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("tab_travel_note", tabs.getCurrentTabTag());

		// A second menu is built from the same intent, so its result can again be handed back
		// against open.intent.
		menu = Robolectric.buildActivity(SlideMenuActivity.class, open.intent).setup().get();
		menu.findViewById(R.id.menu_city).performClick();
		ShadowActivity.IntentForResult change = shadowOf(menu).getNextStartedActivityForResult();
		ChangeCityActivity cities = Robolectric.buildActivity(ChangeCityActivity.class, change.intent).setup().get();
		AdapterView list = (AdapterView) cities.findViewById(R.id.city_list);
		list.performItemClick(null, 1, 1);
		// Cancelling the confirmation must leave the city unchanged. The same row is then clicked
		// again, and this time the switch is confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("厦门市", settings.getCityName());
		list.performItemClick(null, 1, 1);
		assertEquals("确定切换到福州市吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("福州市", settings.getCityName());
		assertTrue(cities.isFinishing());
		// The result intent passed is null, so the menu must act on the result code alone. It then
		// finishes with change_city set to true.
		shadowOf(menu).receiveResult(change.intent, shadowOf(cities).getResultCode(), null);
		assertTrue(menu.isFinishing());
		assertTrue(shadowOf(menu).getResultIntent().getBooleanExtra("change_city", false));
	}

	@Test
	public void searchShowsHotKeywordsThatSearchAndTheGalleryOpensAtTheImageChosen() throws Exception {
		MallSearchActivity search = Robolectric.buildActivity(MallSearchActivity.class, home).setup().get();
		AdapterView keywords = (AdapterView) search.findViewById(R.id.result_list);
		assertTrue(Ui.waitFor(() -> keywords.getCount() == 4));
		keywords.performItemClick(null, 1, 1);
		assertEquals(ProductListActivity.class.getName(), opened(search));
		assertTrue(new Gson().toJson(ProductManager.getInstance().getProductQuery()).contains("\"keyword\":\"铁观音\""));

		// The gallery takes its images and its starting index from the extras gallery_images and
		// gallery_selection. A selection of 1 selects the second of the two images.
		Intent images = new Intent().putStringArrayListExtra("gallery_images",
				new ArrayList<String>(Arrays.asList("http://www.shop.example/upload/a.png", "http://www.shop.example/upload/b.png")))
				.putExtra("gallery_selection", 1);
		LargeGalleryActivity gallery = Robolectric.buildActivity(LargeGalleryActivity.class, images).setup().get();
		AdapterView pictures = (AdapterView) gallery.findViewById(R.id.gallery);
		assertEquals(2, pictures.getCount());
		assertEquals(1, pictures.getSelectedItemPosition());
	}
}
