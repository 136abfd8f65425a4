package cn.com.mivemex.mall.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.cart.CartActivity;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.MemberService;

import com.syledex.android.task.ServiceClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * The seeded member (cart: 2 × ¥18) logged in on a fresh store, the older screens' shared state cleared and the
 * member's cart read into the shared cart, as after the login screen.
 */
public class Buyer {

	public static void login() {
		ApiServer.start();
		ApiServer.reset();
		ShoppingCart.getInstance().clear();
		AppSession.getInstance().setOrder(null);
		AppSession.getInstance().setSelectedConsignee(null);
		AppSession.getInstance().setSelectedOption(null);
		AppSession.getInstance().setConsigneeChanged(false);
		AppSession.getInstance().setOrderChanged(false);
		ConsigneeManager.getInstance().setChanged(false);
		ServiceClient client = new ServiceClient();
		new MemberService().login("13800000001", "123456", client);
		AppContext.getInstance().setMember((Member) client.getMessage().get("member"));
		new CartService().queryCartCount(null);
	}

	/** Logs in and checks the cart out on the cart screen, which puts the order in AppSession and opens the order screen. */
	public static ActivityController<OrderActivity> checkout() throws Exception {
		login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> !ShoppingCart.getInstance().isEmpty()));
		cart.showOrder(null);
		assertTrue(Ui.waitFor(() -> AppSession.getInstance().getOrder() != null));
		return next(cart, OrderActivity.class);
	}

	/** Starts the screen that from asked for last, as Android would. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
