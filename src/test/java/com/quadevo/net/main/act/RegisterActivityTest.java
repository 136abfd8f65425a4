/*
 * Covers the three modes of RegisterActivity, chosen by its "type" extra: new registration with
 * terms and a password, password reset with a texted code, and phone binding for a signed-in
 * member. The server's stored SMS codes let the tests type the real code. Every server-backed
 * click goes through ok or textCode, which clear the toasts first and then require a new one, so
 * each assertion reads the reply to that click.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.app.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void server() throws Exception {
		// Gives each test the seed data and a new event bus.
		LoginActivityTest.fresh();
	}

	/**
	 * Builds the screen straight from an intent that carries the mode in its "type" extra, without
	 * going through the login screen.
	 */
	private static RegisterActivity open(int type) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
	}

	/** Types the phone, asks for a code and types the code the server texted. */
	private static void textCode(RegisterActivity reg, String phone) throws Exception {
		((EditText) reg.findViewById(R.id.register_phone)).setText(phone);
		// Cleared before the request, so the wait below only ends on this request's reply.
		ShadowToast.reset();
		reg.findViewById(R.id.register_code_btn).performClick();
		// When the server refuses to send, no code is stored for that phone; the check after the
		// registered number shows this.
		assertTrue(Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		((EditText) reg.findViewById(R.id.register_code)).setText(ApiServer.store().smsCode(phone));
	}

	/**
	 * Used for clicks whose only outcome is a toast; clicks that start another screen are made
	 * directly instead.
	 */
	private static void ok(android.app.Activity screen, int button) throws Exception {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		assertTrue(Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	@Test
	public void registerReadsTheTermsChecksThePhoneAndSetsThePassword() throws Exception {
		// Starts from the tab host so that the whole path can be followed: mine tab, login,
		// register link, then terms.
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		tabs.get().findViewById(R.id.base_main_minebtn).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).setup().get();
		login.findViewById(R.id.login_register).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The terms link opens RegisterDetailActivity, whose text arrives from the server, so the
		// test waits for the expected greeting.
		reg.findViewById(R.id.register_tk).performClick();
		RegisterDetailActivity terms = Robolectric.buildActivity(RegisterDetailActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		TextView text = (TextView) terms.findViewById(R.id.help_info_deatil_txt);
		assertTrue(Ui.waitFor(() -> text.getText().toString().contains("欢迎注册成为会员")));

		// In registration mode a phone that is already registered gets no code.
		textCode(reg, "13800000001");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.store().smsCode("13800000001"));
		textCode(reg, "13700000003");
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		// A valid code is still refused while the terms box is unticked.
		ok(reg, R.id.register_btn);
		assertEquals("请勾选条款", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.register_tk_ck)).setChecked(true);
		// Once the box is ticked, the button opens PwdActivity for a result instead of showing a
		// toast.
		reg.findViewById(R.id.register_btn).performClick();
		ShadowActivity.IntentForResult next = shadowOf(reg).getNextStartedActivityForResult();
		assertEquals(PwdActivity.class.getName(), next.intent.getComponent().getClassName());

		PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, next.intent).setup().get();
		((EditText) pwd.findViewById(R.id.register_set_pwd)).setText("12345");
		// "12345" has five characters and is refused; "secret1" has seven and is accepted, which
		// fits the 6 to 20 range in the message.
		ok(pwd, R.id.register_set_btn);
		assertEquals("请输入6-20个英文字母或数字", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.register_set_pwd)).setText("secret1");
		ok(pwd, R.id.register_set_btn);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFinishing());
		// PwdActivity finishes with result code 10000, which is what the register screen is handed
		// back below.
		assertEquals(10000, shadowOf(pwd).getResultCode());
		// The new member is stored with the phone as CustomerID and the typed password, and
		// becomes the signed-in account.
		JsonObject user = ApiServer.store().find("Users", "CustomerID", "13700000003");
		assertEquals("secret1", user.get("Password").getAsString());
		assertEquals(user.get("SysNo").getAsString(), MyApp.getInstance().getSetting().readAccount().getSysNo());

		// Handing the password screen's result back to the register screen finishes both it and
		// the login screen under it.
		shadowOf(reg).receiveResult(next.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		assertTrue(reg.isFinishing());
		assertTrue(login.isFinishing());
		// Registration also leads to a district list being stored in Setting; the test requires it
		// before touching the tabs.
		assertTrue(Ui.waitFor(() -> MyApp.getInstance().getSetting().getDistrictList("7") != null));
		// Clearing the queue means the null below can only mean this click started nothing,
		// because the tabs now see a session.
		shadowOf(tabs.get()).clearNextStartedActivities();
		tabs.get().findViewById(R.id.base_main_minebtn).performClick();
		assertNull(shadowOf(tabs.get()).getNextStartedActivity());
		LoginActivityTest.close(tabs);
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		// In password mode the code button first requires a phone number.
		RegisterActivity reg = open(RegisterActivity.TYPE_PASSWORD);
		ok(reg, R.id.register_code_btn);
		assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
		// Unlike registration mode, a registered phone does get a code here.
		textCode(reg, "13800000001");
		String code = ApiServer.store().smsCode("13800000001");
		((EditText) reg.findViewById(R.id.register_code)).setText("000000".equals(code) ? "111111" : "000000");
		ok(reg, R.id.register_btn);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.register_code)).setText(code);
		reg.findViewById(R.id.register_btn).performClick();
		// Peeking leaves the intent in the queue, so getNextStartedActivity can still take it when
		// the reset screen is built.
		assertTrue(Ui.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null));

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		((EditText) reset.findViewById(R.id.edit_new_pwd_1)).setText("newpass");
		((EditText) reset.findViewById(R.id.edit_new_pwd_2)).setText("newpas");
		ok(reset, R.id.edit_pwd_btn);
		assertEquals("输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) reset.findViewById(R.id.edit_new_pwd_2)).setText("newpass");
		ok(reset, R.id.edit_pwd_btn);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

		// The old password "123456" is replaced; logging in with "newpass" now finishes the login
		// screen.
		assertTrue(LoginActivityTest.login("13800000001", "newpass").isFinishing());
	}

	@Test
	public void loggedInCustomerBindsAPhoneWithTheTextedCode() throws Exception {
		// Binding a phone needs a signed-in member, so the test logs in first.
		LoginActivityTest.login("13800000001", "123456");
		// With isUpdate set, the phone mode labels its button as a change instead of a
		// registration.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", RegisterActivity.TYPE_PHONE)
				.putExtra("isUpdate", true);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, it).setup().get();
		assertEquals("确认修改", ((TextView) reg.findViewById(R.id.register_btn)).getText().toString());
		textCode(reg, "13700000009");
		ok(reg, R.id.register_btn);
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		// Binding updates both the server record of member 1 and the stored account, so neither
		// needs a new login to show the phone.
		assertEquals("13700000009", ApiServer.store().find("Users", "SysNo", "1").get("ConfirmPhone").getAsString());
		assertEquals("13700000009", MyApp.getInstance().getSetting().readAccount().getConfirmPhone());
	}
}
