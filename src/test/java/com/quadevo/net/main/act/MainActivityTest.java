/*
 * Checks the tab host MainActivity against the stub server. It covers the launcher entry, which of
 * the four tab fragments shows first, the start-up account refresh, the mine tab's gate for
 * logged-out users, and every row of the mine tab. Each test starts with LoginActivityTest.fresh.
 * Every test that builds the tab host ends with LoginActivityTest.close, so its fragments leave
 * the event bus.
 */
package com.quadevo.net.main.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.map.act.ComWebViewActivity;
import com.quadevo.net.map.act.MapFragment;
import com.quadevo.net.mine.act.MineFragment;
import com.quadevo.net.mine.act.MyAttentionActivity;
import com.quadevo.net.mine.act.MyCouponActivity;
import com.quadevo.net.mine.act.MyEWActivity;
import com.quadevo.net.mine.act.MyIntergActivity;
import com.quadevo.net.mine.act.MyMonenyActivity;
import com.quadevo.net.mine.act.MyOrderActivity;
import com.quadevo.net.mine.act.MyOrderEvluateActivity;
import com.quadevo.net.mine.act.MyXHIntergActivity;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.SpecialtyFragment;
import com.quadevo.net.specialty.act.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void server() throws Exception {
		// Gives each test the seed data and a new event bus.
		LoginActivityTest.fresh();
	}

	@Test
	public void launcherShowsFourTabsAndMineTabAsksLoggedOutUserToLogIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The package manager's launch intent comes from the manifest, so this proves MainActivity
		// is the launcher screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		final Setting setting = MyApp.getInstance().getSetting();
		// A stored account with SysNo "1" but no session cookie stands for an account left over
		// from an earlier run.
		UserInfo stale = new UserInfo();
		stale.setSysNo("1");
		setting.writeAccount(stale);
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = tabs.get();

		// The radio group holds exactly the four tab buttons.
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.base_main_group)).getChildCount());
		assertEquals(R.id.base_main_mainbtn, main.getCurrentCheckedId());
		int count = 0;
		// All four tab fragments are added at start-up, but only SpecialtyFragment is visible; the
		// other three stay hidden until their tab is chosen.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialtyFragment || f instanceof MapFragment || f instanceof ShopFragment || f instanceof MineFragment) {
				count++;
				assertEquals(f instanceof SpecialtyFragment, f.isVisible());
			}
		}
		// The exact count fails if any tab fragment is missing or added twice.
		assertEquals(4, count);
		// GetAppConfigInfo stores the balance switch; without a session the stored account is cleared
		assertTrue(Ui.waitFor(() -> "1".equals(setting.getIsBlance("isBlance_")) && setting.readAccount().getSysNo() == null));

		// A logged-out user pressing the mine tab is sent to LoginActivity.
		RadioButton mine = (RadioButton) main.findViewById(R.id.base_main_minebtn);
		mine.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The checked tab stays on the main button, and the mine button is not left checked.
		assertEquals(R.id.base_main_mainbtn, main.getCurrentCheckedId());
		assertFalse(mine.isChecked());
		// The main button keeps its selected text colour after the refused switch.
		assertEquals(Color.parseColor("#F88F33"), ((RadioButton) main.findViewById(R.id.base_main_mainbtn)).getCurrentTextColor());
		LoginActivityTest.close(tabs);
	}

	@Test
	public void startUpRefreshesTheStoredAccountFromTheServer() throws Exception {
		// Logging in first gives the start-up refresh a session to work with.
		LoginActivityTest.login("13800000001", "123456");
		// Changing the nickname directly in the server's store means the stored account can only
		// pick it up by asking the server again.
		ApiServer.store().find("Users", "SysNo", "1").addProperty("NickName", "新昵称");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		// The tab host built next refreshes the stored account at start-up, so the new nickname
		// ends up in Setting.
		assertTrue(Ui.waitFor(() -> "新昵称".equals(MyApp.getInstance().getSetting().readAccount().getNickName())));
		LoginActivityTest.close(tabs);
	}

	@Test
	public void mineTabRowsShowTheirLabelAndCountOpenTheirScreensAndScrollToLogout() throws Exception {
		// A session is needed here; without it the mine tab would open the login screen instead of
		// showing its rows.
		LoginActivityTest.login("13800000001", "123456");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		main.findViewById(R.id.base_main_minebtn).performClick();
		// Settling lets the mine tab's count replies arrive before the rows are read.
		Ui.settle();
		// The value comes from the seed data for member 1.
		assertEquals("250", ((TextView) main.findViewById(R.id.mine_xh_interge_txt)).getText().toString());
		// each row: its id, its count's id (0: none), the screen it opens (null: the dialog to call the service line)
		Object[][] rows = {{R.id.mine_order_layout, 0, MyOrderActivity.class}, {R.id.mine_order_layout_zf, R.id.unread_number_1, MyOrderActivity.class},
				{R.id.mine_order_layout_jt, R.id.unread_number_2, MyOrderActivity.class}, {R.id.mine_order_layout_kd, R.id.unread_number_3, MyOrderActivity.class},
				{R.id.mine_order_layout_pj, R.id.unread_number_4, MyOrderEvluateActivity.class}, {R.id.mine_txt_marks_layout, R.id.mine_txt_marks, WebViewActivity.class},
				{R.id.mine_txt_focus_layout, R.id.mine_txt_focus, MyAttentionActivity.class}, {R.id.mine_txt_likes_layout, R.id.mine_txt_likes, WebViewActivity.class},
				{R.id.mine_sign_layout, 0, WebViewActivity.class}, {R.id.mine_coupon_layout, R.id.mine_txt_coupon, MyCouponActivity.class},
				{R.id.mine_inter_layout, R.id.mine_txt_integral, MyIntergActivity.class}, {R.id.mine_momeny_layout, R.id.mine_txt_moneny, MyMonenyActivity.class},
				{R.id.mine_xh_interge_layout, R.id.mine_xh_interge_txt, MyXHIntergActivity.class}, {R.id.mine_yg_fl_layout, R.id.mine_yg_fl_txt, MyEWActivity.class},
				{R.id.mine_clients_layout, 0, ComWebViewActivity.class}, {R.id.mine_client_layout, 0, null}};
		// Each row must be shown with a real height and a non-empty label in its first child. A
		// count view, if the row has one, must be a direct child of that row. A click must start
		// the expected screen, or show a dialog for the row with no screen.
		for (Object[] row : rows) {
			ViewGroup v = (ViewGroup) main.findViewById((Integer) row[0]);
			assertTrue(v.isShown() && v.getHeight() > 0 && ((TextView) v.getChildAt(0)).length() > 0);
			assertTrue((Integer) row[1] == 0 || main.findViewById((Integer) row[1]).getParent() == v);
			v.performClick();
			if (row[2] == null) {
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
			} else {
				// getNextStartedActivity removes the intent it returns, so each row's check only
				// sees the start caused by its own click.
				assertEquals(((Class<?>) row[2]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
		}
		// The logout button sits below the visible part of the tab, so at first it has no visible
		// rectangle on screen.
		View out = main.findViewById(R.id.login_out);
		assertFalse(out.getGlobalVisibleRect(new Rect()));
		// Asking for its own bounds with immediate set makes the enclosing scroll container scroll
		// at once, which brings the button into view.
		out.requestRectangleOnScreen(new Rect(0, 0, out.getWidth(), out.getHeight()), true);
		assertTrue(out.getGlobalVisibleRect(new Rect()));
		LoginActivityTest.close(tabs);
	}
}
