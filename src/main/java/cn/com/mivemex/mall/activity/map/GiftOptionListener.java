package cn.com.mivemex.mall.activity.map;

import cn.com.mivemex.mall.model.GiftOption;

/**
 * Hears the buy button of a gift option on the shop detail.
 */
public abstract class GiftOptionListener {

	public abstract void onGiftOption(GiftOption option);
}
