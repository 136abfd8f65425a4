package cn.com.mivemex.mall.activity.product;

import cn.com.mivemex.mall.model.GiftOption;

/**
 * Hears the add-to-cart button of an action's product.
 */
public interface ActionItemListener {

	void onAddToCart(GiftOption option);
}
