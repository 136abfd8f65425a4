/*
 * Covers the member profile screen against the stub server. It shows the logged-in member and
 * rejects a save without a real name or with a wrong current password. On a good save it updates
 * the stored user and the member held by AppContext, then finishes. A second member checks that a
 * checked female radio survives a save, and that the verify button opens the verification screen.
 */
package cn.com.mivemex.mall.activity.member;

import static cn.com.mivemex.mall.activity.member.Members.click;
import static cn.com.mivemex.mall.activity.member.Members.toast;
import static cn.com.mivemex.mall.activity.member.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {

	@Test
	public void profileAndPasswordAreSaved() throws Exception {
		Members.login("13800000001", "123456");
		MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		assertEquals("王小明", ((TextView) screen.findViewById(R.id.real_name)).getText().toString());
		assertEquals("13800000001", ((TextView) screen.findViewById(R.id.phone)).getText().toString());
		// This member's phone is shown but cannot be edited.
		assertFalse(screen.findViewById(R.id.phone).isEnabled());

		type(screen, R.id.real_name, "");
		click(screen, "保存");
		assertEquals("请输入真实姓名", toast());
		type(screen, R.id.real_name, "王大明");
		type(screen, R.id.email, "daming@mail.example");
		// The field with id new_username is where the current password is checked. "bad" gets the
		// wrong-original-password toast, and 123456, the password used to log in, lets the save
		// through.
		type(screen, R.id.new_username, "bad");
		type(screen, R.id.new_password, "654321");
		type(screen, R.id.confirm_password, "654321");
		click(screen, "保存");
		assertEquals("原密码不正确", toast());
		type(screen, R.id.new_username, "123456");
		click(screen, "保存");
		// A successful save finishes the screen, so the stored user is read only after that wait.
		assertTrue(Ui.waitFor(screen::isFinishing));
		JsonObject user = ApiServer.store().find("Users", "SysNo", "1");
		assertEquals("王大明", user.get("CustomerName").getAsString());
		assertEquals("daming@mail.example", user.get("Email").getAsString());
		assertEquals("654321", user.get("Password").getAsString());
		assertEquals("王大明", AppContext.getInstance().getMember().getRealName());
	}

	@Test
	public void aFemaleCustomerStaysFemaleWhenSaved() throws Exception {
		Members.login("13900000002", "abcdef");
		MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		// The female radio is checked from this second member's stored profile.
		assertTrue(((RadioButton) screen.findViewById(R.id.female)).isChecked());
		type(screen, R.id.phone, "13900000002");
		click(screen, "保存");
		assertTrue(Ui.waitFor(screen::isFinishing));
		// Saving with the female radio left checked keeps the stored Gender at "0".
		assertEquals("0", ApiServer.store().find("Users", "SysNo", "2").get("Gender").getAsString());
	}

	@Test
	public void theVerifyButtonOpensTheVerificationScreen() throws Exception {
		Members.login("13900000002", "abcdef");
		MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		screen.findViewById(R.id.verification_code).performClick();
		assertEquals(VerificationCodeActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
