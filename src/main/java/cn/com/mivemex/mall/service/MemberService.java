package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Member;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class MemberService {

	public long login(String username, String password, ServiceClient client) {
		Map request = new HashMap();
		request.put("username", username);
		request.put("password", password);
		return client.send("login", request, "member", Member.class);
	}
}
