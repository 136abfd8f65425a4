/*
 * Member calls, each a single send through a ServiceClient that returns its request id. login,
 * register and updateMember expect a Member under "member". The password and phone calls get only
 * a "result" entry with no reply class.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Member;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class MemberService {

	public long login(String username, String password, ServiceClient client) {
		// Username and password go into the map as given; no trimming or checks happen here.
		Map request = new HashMap();
		request.put("username", username);
		request.put("password", password);
		return client.send("login", request, "member", Member.class);
	}

	/**
	 * Same body shape as login; only the operation name differs.
	 */
	public long register(String username, String password, ServiceClient client) {
		Map request = new HashMap();
		request.put("username", username);
		request.put("password", password);
		return client.send("register", request, "member", Member.class);
	}

	public long updateMember(Member member, ServiceClient client) {
		// The member object itself is the body, and the updated Member comes back under the same
		// key.
		return client.send("updateMember", member, "member", Member.class);
	}

	public long changePassword(String oldPassword, String newPassword, ServiceClient client) {
		// Both passwords go in one map, under oldPassword and newPassword.
		Map request = new HashMap();
		request.put("oldPassword", oldPassword);
		request.put("newPassword", newPassword);
		return client.send("changePassword", request, "result", null);
	}

	public long sendVerificationCode(String phone, ServiceClient client) {
		Map request = new HashMap();
		// Only the phone is sent; the code itself is not returned, just a "result".
		request.put("phone", phone);
		return client.send("sendVerificationCode", request, "result", null);
	}

	public long verifyMobile(String phone, String code, ServiceClient client) {
		// Sends the phone number again together with the code.
		Map request = new HashMap();
		request.put("phone", phone);
		request.put("code", code);
		return client.send("verifyMobile", request, "result", null);
	}
}
