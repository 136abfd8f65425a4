/*
 * Runs the login, register and phone-verification screens against a freshly reset stub server.
 * Outcomes are read from the msg panel, toasts, the stub store and the AppContext session. In
 * these tests, refusals read at once come as a toast, while refusals that need a wait come in the
 * msg panel. Every successful flow is awaited until the screen finishes before the session is
 * read.
 */
package cn.com.mivemex.mall.activity.member;

import static cn.com.mivemex.mall.activity.member.Members.click;
import static cn.com.mivemex.mall.activity.member.Members.toast;
import static cn.com.mivemex.mall.activity.member.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.cart.CartActivity;
import cn.com.mivemex.mall.model.CartItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Log in, register and phone verification, through their screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginActivityTest {

	/**
	 * This is the shared session singleton, which the tests read after the screens have acted on
	 * it.
	 */
	AppContext session = AppContext.getInstance();

	@Before
	public void freshStore() {
		ApiServer.start();
		ApiServer.reset();
		// The member is cleared so that a login from an earlier test does not carry into this one.
		session.setMember(null);
	}

	@Test
	public void loginKeepsTheMemberAndTheNameToRemember() throws Exception {
		MemberLoginActivity screen = Robolectric.buildActivity(MemberLoginActivity.class).setup().get();
		click(screen, "登录");
		// With both fields empty, the username length check fails at once, with no wait.
		assertEquals("用户名长度不正确", toast());
		type(screen, R.id.username, "13800000001");
		type(screen, R.id.password, "wrong");
		click(screen, "登录");
		assertTrue(Ui.waitFor(() -> screen.findViewById(R.id.msg).isShown()));
		assertEquals("用户名或密码错误", ((TextView) screen.findViewById(R.id.msg_text)).getText().toString());

		type(screen, R.id.password, "123456");
		((CheckBox) screen.findViewById(R.id.remember_username)).setChecked(true);
		click(screen, "登录");
		assertTrue(Ui.waitFor(screen::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("王小明", session.getMember().getRealName());
		assertEquals("13800000001", session.getUsername());
		// With only the username remembered, the username is kept and the stored password is left
		// empty.
		assertEquals("", session.getPassword());
	}

	@Test
	public void aManualLoginReadsTheMembersCartThatTheCartThenLists() throws Exception {
		// The cart shown afterwards has to come from the member's cart read during this login,
		// which holds one line.
		Shop.reset();
		MemberLoginActivity screen = Robolectric.buildActivity(MemberLoginActivity.class).setup().get();
		type(screen, R.id.username, "13800000001");
		type(screen, R.id.password, "123456");
		click(screen, "登录");
		assertTrue(Ui.waitFor(screen::isFinishing));
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cartlist);
		assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		assertEquals("海蛎酥", ((CartItem) list.getAdapter().getItem(0)).getGiftOption().getName());
	}

	@Test
	public void registerAddsTheUserAndLogsIn() throws Exception {
		MemberRegisterActivity screen = Robolectric.buildActivity(MemberRegisterActivity.class).setup().get();
		type(screen, R.id.username, "13800000001");
		type(screen, R.id.password, "secret1");
		type(screen, R.id.confirm, "secret1");
		click(screen, "注册");
		assertTrue(Ui.waitFor(() -> screen.findViewById(R.id.msg).isShown()));
		// 13800000001 is the seeded member's username, so the server refuses it as already taken.
		assertEquals("用户名已存在", ((TextView) screen.findViewById(R.id.msg_text)).getText().toString());
		type(screen, R.id.username, "newbie");
		type(screen, R.id.password, "secret1");
		type(screen, R.id.confirm, "secret2");
		click(screen, "注册");
		// Mismatched passwords are refused at once with a toast.
		assertEquals("两次输入的密码不一致", toast());
		type(screen, R.id.confirm, "secret1");
		click(screen, "注册");
		assertTrue(Ui.waitFor(screen::isFinishing));
		assertEquals("secret1", ApiServer.store().find("Users", "CustomerID", "newbie").get("Password").getAsString());
		assertEquals("newbie", session.getMember().getUsername());
		// A new registration also turns on auto login.
		assertTrue(session.isAutoLogin());
	}

	@Test
	public void verificationCodeBindsThePhone() throws Exception {
		Members.login("13900000002", "abcdef");
		VerificationCodeActivity screen = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
		type(screen, 2131427933, "139");
		click(screen, "获取验证码");
		// A three-digit number fails the 11-digit check.
		assertEquals("请输入11位手机号", toast());
		type(screen, 2131427933, "13900000002");
		click(screen, "获取验证码");
		// A sent code disables the send button.
		assertTrue(Ui.waitFor(() -> !screen.findViewById(R.id.send).isEnabled()));
		click(screen, "验证");
		assertEquals("请输入验证码", toast());
		// This types a code that cannot match the one the stub store sent. If the sent code is
		// 000000 the test types 111111, otherwise it types 000000.
		type(screen, R.id.code, "000000".equals(ApiServer.store().smsCode("13900000002")) ? "111111" : "000000");
		click(screen, "验证");
		assertTrue(Ui.waitFor(() -> screen.findViewById(R.id.msg).isShown()));
		assertEquals("验证码错误", ((TextView) screen.findViewById(R.id.msg_text)).getText().toString());
		type(screen, R.id.code, ApiServer.store().smsCode("13900000002"));
		click(screen, "验证");
		assertTrue(Ui.waitFor(screen::isFinishing));
		assertEquals("13900000002", ApiServer.store().find("Users", "SysNo", "2").get("ConfirmPhone").getAsString());
		// The verified phone reaches both the stored user and the session's member.
		assertEquals("13900000002", session.getMember().getVerifiedMobile());
	}
}
