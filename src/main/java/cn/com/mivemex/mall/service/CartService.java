package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.util.CartUtil;

import com.syledex.android.task.ServiceClient;

public class CartService {

	/**
	 * Reads the member's cart back from the server into the shared cart.
	 */
	public void queryCartCount(CreditInfo creditInfo) {
		CartEntry entry = (CartEntry) ServiceClient.call("queryCartCount", creditInfo, CartEntry.class);
		CartUtil.syncCart(ShoppingCart.getInstance(), entry);
	}
}
