package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.util.CartUtil;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartService {

	/**
	 * Reads the member's cart back from the server into the shared cart.
	 */
	public void queryCartCount(CreditInfo creditInfo) {
		CartEntry entry = (CartEntry) ServiceClient.call("queryCartCount", creditInfo, CartEntry.class);
		CartUtil.syncCart(ShoppingCart.getInstance(), entry);
	}

	/**
	 * The member's cart as the server prices it, under "cart".
	 */
	public long loadCart(ServiceClient client) {
		return client.send("loadCart", null, "cart", CartEntry.class);
	}

	/**
	 * Sets how many of the line's product the cart holds; 0 removes the line. The cart comes back
	 * under "cart".
	 */
	public long changeQuantity(CartItem item, int quantity, ServiceClient client) {
		Map request = new HashMap();
		request.put("item", item);
		request.put("quantity", quantity);
		return client.send("changeQuantity", request, "cart", CartEntry.class);
	}

	public long clearCart(ServiceClient client) {
		return client.send("clearCart", null, "cart", CartEntry.class);
	}

	/**
	 * Adds the lines to the member's cart (or prices them for a guest); the answer holds the lines added.
	 */
	public long addToCart(List items, ServiceClient client) {
		Map request = new HashMap();
		request.put("items", items);
		return client.send("addToCart", request, "cartEntry", CartEntry.class);
	}
}
