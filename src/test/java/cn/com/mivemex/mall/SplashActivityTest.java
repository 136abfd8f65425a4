/*
 * Robolectric tests of the start flow. Before each test the stub server is started and reset, and
 * the member and cart are cleared; any other settings a test needs, such as first launch or
 * section, it sets itself. Splash.run starts SplashActivity, waits until it finishes and returns
 * the intent it started. The tests check that intent and sometimes build it into the next screen
 * to click through it.
 */
package cn.com.mivemex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TabHost;

import cn.com.mivemex.mall.activity.GuideActivity;
import cn.com.mivemex.mall.activity.MainActivity;
import cn.com.mivemex.mall.activity.SlideMenuActivity;
import cn.com.mivemex.mall.activity.map.MivemexMapActivity;
import cn.com.mivemex.mall.model.ShoppingCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The start: SplashActivity's loading, then the guide on first launch or the saved section. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * This is the singleton the app itself reads, so values set here are what SplashActivity sees.
	 */
	AppContext settings = AppContext.getInstance();

	@Before
	public void freshStore() {
		ApiServer.start();
		ApiServer.reset();
		settings.setMember(null);
		ShoppingCart.getInstance().clear();
	}

	@Test
	public void firstLaunchLoadsTheStartDataAndTheGuideSavesTheChoice() throws Exception {
		Intent next = Splash.run();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The loading must have stored the start data from the stub server: the current city, cart
		// type 2 and exactly two ads. No member is set because none was remembered.
		assertEquals("厦门市", settings.getCurrentCity().getName());
		assertEquals(2, settings.getCartType());
		assertEquals(2, settings.getAds().size());
		assertEquals("发现新版本1.1", ShadowToast.getTextOfLatestToast());
		assertNull(settings.getMember());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// Clicks by visible text, first the choice and then the button that confirms it. Together
		// they must save section 2, clear first launch and start MainActivity as the root screen.
		Splash.click(guide, "商城首页");
		Splash.click(guide, "确定");
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("root_activity", false));
		assertEquals(2, settings.getSection());
		assertFalse(settings.isFirstLaunch());
	}

	@Test
	public void laterLaunchLogsTheRememberedMemberInAndOpensTheSavedSection() throws Exception {
		// Remembered credentials with auto login make the start log in through the stub server
		// before it opens the saved section.
		settings.setFirstLaunch(false);
		settings.setSection(2);
		settings.setUsername("13800000001");
		settings.setPassword("123456");
		settings.setAutoLogin(true);
		Intent next = Splash.run();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("root_activity", false));
		assertEquals("王小明", settings.getMember().getRealName());
		// The cart was cleared before the test, so its quantity of 2 must come from the start with
		// a logged-in member.
		assertEquals(2, ShoppingCart.getInstance().getQuantity());

		// a refused login leaves nobody logged in, and the start goes on to the map
		settings.setMember(null);
		// The member was cleared just above, so a null member afterwards shows the wrong password
		// logged nobody in rather than leaving the earlier login in place.
		settings.setPassword("wrong");
		settings.setSection(1);
		next = Splash.run();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(settings.getMember());
	}

	@Test
	public void onALaterStartTheMenuButtonOpensTheSlideMenuWhoseChoiceSwitchesTheSection() throws Exception {
		settings.setFirstLaunch(false);
		settings.setSection(1);
		Intent next = Splash.run();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Section 1 must open on the tab tagged tab_map.
		assertEquals("tab_map", tabs.getCurrentTabTag());
		// Robolectric's TabHost starts no tab screen: start the current tab's as its LocalActivityManager would
		Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		// The map screen's top-left button is clicked as the menu button.
		Robolectric.buildActivity(MivemexMapActivity.class, tab).setup().get().findViewById(R.id.top_left_button).performClick();
		// Runs what the click posted to the main looper, so the start of the menu is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The request is read from MainActivity, so the test needs MainActivity to open the slide
		// menu for a result.
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SlideMenuActivity.class.getName(), open.intent.getComponent().getClassName());
		SlideMenuActivity menu = Robolectric.buildActivity(SlideMenuActivity.class, open.intent).setup().get();
		((AdapterView) menu.findViewById(R.id.menu_list)).performItemClick(null, 1, 1);
		// receiveResult passes the menu's result code and intent to MainActivity. Choosing
		// position 1 must then switch the current tab to tab_home.
		shadowOf(main).receiveResult(open.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("tab_home", tabs.getCurrentTabTag());
	}
}
