package com.quadevo.net.main.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.map.act.MapFragment;
import com.quadevo.net.mine.act.MineFragment;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.SpecialtyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void server() throws Exception {
		LoginActivityTest.fresh();
	}

	@Test
	public void launcherShowsFourTabsAndMineTabAsksLoggedOutUserToLogIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		final Setting setting = MyApp.getInstance().getSetting();
		UserInfo stale = new UserInfo();
		stale.setSysNo("1");
		setting.writeAccount(stale);
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = tabs.get();

		assertEquals(4, ((RadioGroup) main.findViewById(R.id.base_main_group)).getChildCount());
		assertEquals(R.id.base_main_mainbtn, main.getCurrentCheckedId());
		int count = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialtyFragment || f instanceof MapFragment || f instanceof ShopFragment || f instanceof MineFragment) {
				count++;
				assertEquals(f instanceof SpecialtyFragment, f.isVisible());
			}
		}
		assertEquals(4, count);
		// GetAppConfigInfo stores the balance switch; without a session the stored account is cleared
		assertTrue(Ui.waitFor(() -> "1".equals(setting.getIsBlance("isBlance_")) && setting.readAccount().getSysNo() == null));

		RadioButton mine = (RadioButton) main.findViewById(R.id.base_main_minebtn);
		mine.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.id.base_main_mainbtn, main.getCurrentCheckedId());
		assertFalse(mine.isChecked());
		assertEquals(Color.parseColor("#F88F33"), ((RadioButton) main.findViewById(R.id.base_main_mainbtn)).getCurrentTextColor());
		LoginActivityTest.close(tabs);
	}

	@Test
	public void startUpRefreshesTheStoredAccountFromTheServer() throws Exception {
		LoginActivityTest.login("13800000001", "123456");
		ApiServer.store().find("Users", "SysNo", "1").addProperty("NickName", "新昵称");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Ui.waitFor(() -> "新昵称".equals(MyApp.getInstance().getSetting().readAccount().getNickName())));
		LoginActivityTest.close(tabs);
	}
}
