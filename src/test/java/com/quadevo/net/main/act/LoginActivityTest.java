/*
 * Drives the sign-in screens against a stub server inside Robolectric and checks what each outcome
 * leaves behind: the toast, the stored account, cookies, the mine tab and any started screen. The
 * static helpers fresh, login and close are shared with the other screen tests. fresh runs before
 * every test. login builds a new LoginActivity on each call. close must end any test that started
 * the tab host.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import net.tsz.afinal.http.PreferencesCookieStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void server() throws Exception {
		// Each test here starts from the same server data and an empty event bus.
		fresh();
	}

	/** Starts the server on a fresh store and drops the event subscribers that earlier tests' screens left behind. */
	public static void fresh() throws Exception {
		// The server is started before it is reset.
		ApiServer.start();
		ApiServer.reset();
		// Clearing the static default instance makes the next EventBus.getDefault() build a new
		// bus.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Fills in LoginActivity and presses login; returns once the answer has been handled. */
	public static LoginActivity login(String user, String pwd) throws Exception {
		// setup() takes the screen through create, start, resume and visible, so its views and
		// click handlers are live before the fields are typed.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		// Clearing earlier toasts means the check below can only be met by a toast raised by this
		// click.
		ShadowToast.reset();
		login.findViewById(R.id.login_btn).performClick();
		// The condition is met by a toast or by a queued started activity. It covers the outcomes
		// that only show a message as well as the one that moves to phone verification.
		assertTrue(Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null));
		return login;
	}

	/** Lets the last answers arrive, then destroys the tab host so that its fragments leave the event bus. */
	public static void close(ActivityController<?> tabs) throws Exception {
		// Settling first keeps replies that are still pending from reaching screens that are being
		// torn down.
		Ui.settle();
		// The lifecycle steps run in the order Android uses; destroy is what the javadoc relies
		// on.
		tabs.pause().stop().destroy();
	}

	@Test
	public void loginShowsTheAccountOnMineTabAndLogoutClearsIt() throws Exception {
		// The tab host is started before the login, so its start-up handling of the stored account
		// has already happened.
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		final Setting setting = MyApp.getInstance().getSetting();
		// After start-up an account object exists but carries no SysNo; only the login below fills
		// it in.
		assertTrue(Ui.waitFor(() -> setting.readAccount() != null));

		LoginActivity login = login("13800000001", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		// SysNo "1" is the seed record for 13800000001, the record other tests look up in the
		// Users table.
		assertEquals("1", setting.readAccount().getSysNo());
		assertEquals("13800000001", setting.getAdmin());

		main.findViewById(R.id.base_main_minebtn).performClick();
		// With a session, pressing the mine tab starts no login screen; the logged-out case in
		// MainActivityTest does.
		assertNull(shadowOf(main).getNextStartedActivity());
		final TextView points = (TextView) main.findViewById(R.id.mine_txt_integral);
		// The points are filled in from a server reply, so the test waits for the seed value
		// instead of reading it at once.
		assertTrue(Ui.waitFor(() -> "800".equals(points.getText().toString())));
		assertEquals("小明", ((TextView) main.findViewById(R.id.mine_admin_name)).getText().toString());

		main.findViewById(R.id.login_out).performClick();
		// Logout goes through a confirmation dialog; only its ok button performs it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// After logout an account object is still returned but its SysNo is null, the same state
		// the tabs leave after start-up without a session.
		assertNull(setting.readAccount().getSysNo());
		// A new store built on the application shows no cookies left for a later session.
		assertTrue(new PreferencesCookieStore(RuntimeEnvironment.getApplication()).getCookies().isEmpty());
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.mine_admin_name)).getText().toString());
		// Logging out also queues the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		close(tabs);
	}

	/**
	 * Each call to login uses a new LoginActivity, so one rejected attempt cannot leave text in
	 * the next one's fields.
	 */
	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		login("", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		LoginActivity login = login("13800000001", "wrong");
		assertEquals("登录失败：用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login keeps the screen open and writes no account. No tab host ran in this
		// test, so readAccount stays null rather than returning an empty account.
		assertFalse(login.isFinishing());
		assertNull(MyApp.getInstance().getSetting().readAccount());
	}

	@Test
	public void memberWithoutCardPhoneBindsItBeforeLoggingIn() throws Exception {
		// This seed member has no bound phone, so a correct password leads to phone verification
		// instead of a finished login.
		LoginActivity login = login("13900000002", "abcdef");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PhoneVerificationActivity.class.getName(), next.getComponent().getClassName());
		// Nothing is stored until verification succeeds.
		assertNull(MyApp.getInstance().getSetting().readAccount());

		PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, next).setup().get();
		// Pressing verify before requesting a code is refused on the client.
		verify.findViewById(R.id.verification_btn).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		((EditText) verify.findViewById(R.id.verification_phone)).setText("13900000002");
		verify.findViewById(R.id.verification_code_btn).performClick();
		// The server keeps the code it sent per phone, which lets the test type the real code
		// later.
		assertTrue(Ui.waitFor(() -> ApiServer.store().smsCode("13900000002") != null));
		((EditText) verify.findViewById(R.id.verification_code)).setText("000000");
		verify.findViewById(R.id.verification_btn).performClick();
		assertTrue(Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) verify.findViewById(R.id.verification_code)).setText(ApiServer.store().smsCode("13900000002"));
		verify.findViewById(R.id.verification_btn).performClick();

		// A correct code finishes both the verification screen and the login screen that opened
		// it, and stores the member's account. The server copies the verified phone into both
		// ESBMobile and ConfirmPhone.
		assertTrue(Ui.waitFor(() -> verify.isFinishing()));
		assertTrue(login.isFinishing());
		assertEquals("2", MyApp.getInstance().getSetting().readAccount().getSysNo());
		assertEquals("13900000002", ApiServer.store().find("Users", "SysNo", "2").get("ESBMobile").getAsString());
		assertEquals("13900000002", ApiServer.store().find("Users", "SysNo", "2").get("ConfirmPhone").getAsString());
	}

	/**
	 * Covers a login screen opened while a session exists: it finishes by itself once the tabs
	 * have refreshed the account.
	 */
	@Test
	public void loginScreenOpensAgainAfterTheTabsRefreshedTheAccount() throws Exception {
		login("13800000001", "123456");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		// Settling lets the new tab host's refresh complete before the second login screen is
		// built.
		Ui.settle();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(Ui.waitFor(again::isFinishing));
		close(tabs);
	}
}
