package cn.com.mivemex.mall.activity.product;

import cn.com.mivemex.mall.model.GiftOption;

/**
 * Hears a row's remove button on a product list that offers it.
 */
public interface ProductItemListener {

	void onRemove(GiftOption product);
}
