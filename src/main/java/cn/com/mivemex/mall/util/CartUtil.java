package cn.com.mivemex.mall.util;

import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.ShoppingCart;

/**
 * Brings the server's answer about the cart into the shared cart.
 */
public class CartUtil {

	/**
	 * Adds the entry's lines: a product already in the cart gets the added quantity on its line.
	 */
	public static void addEntry(ShoppingCart cart, CartEntry entry) {
		cart.getEntries().add(entry);
		for (Object added : entry.getItems()) {
			CartItem line = find(cart, (CartItem) added);
			if (line != null) {
				line.setQuantity(line.getQuantity() + ((CartItem) added).getQuantity());
			} else {
				cart.getItems().add(added);
			}
		}
	}

	/**
	 * Makes the cart hold exactly the entry's lines.
	 */
	public static void syncCart(ShoppingCart cart, CartEntry entry) {
		cart.getEntries().clear();
		cart.getEntries().add(entry);
		cart.getItems().clear();
		cart.getItems().addAll(entry.getItems());
	}

	private static CartItem find(ShoppingCart cart, CartItem item) {
		for (Object line : cart.getItems()) {
			if (((CartItem) line).isSameLine(item)) {
				return (CartItem) line;
			}
		}
		return null;
	}
}
