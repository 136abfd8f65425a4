package cn.com.mivemex.mall.activity.product;

import cn.com.mivemex.mall.model.GiftOption;

/**
 * Hears the delete button of a product row.
 */
public interface ProductItemListener {

	void onDelete(GiftOption product);
}
