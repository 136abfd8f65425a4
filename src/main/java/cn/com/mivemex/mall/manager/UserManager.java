/*
 * Passes the chosen shop between screens through one lazily created, synchronized singleton; the
 * value is null until a shop is set and stays until it is replaced.
 */
package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.ShopInfo;

/**
 * The shop picked on the map.
 */
public class UserManager {

	private static UserManager instance;

	private ShopInfo selectedShop;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public ShopInfo getSelectedShop() {
		return selectedShop;
	}

	public void setSelectedShop(ShopInfo shop) {
		selectedShop = shop;
	}
}
