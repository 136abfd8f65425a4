package cn.com.mivemex.mall;

import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.MemberService;

import com.syledex.android.task.ServiceClient;

import stubserver.ApiServer;

/** The older body's shop for screen tests: the server with fresh seed data, an empty cart, nobody logged in. */
public final class Shop {

	public static void reset() {
		ApiServer.start();
		ApiServer.reset();
		ShoppingCart.getInstance().clear();
		AppContext.getInstance().setMember(null);
	}

	/** Logs the seed's first member in through the login service. */
	public static void login() throws Exception {
		ServiceClient client = new ServiceClient();
		new MemberService().login("13800000001", "123456", client);
		AppContext.getInstance().setMember((Member) client.getMessage().get("member"));
	}
}
