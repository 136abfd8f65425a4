package cn.com.mivemex.mall.activity.product;

import cn.com.mivemex.mall.model.GiftOption;

/**
 * Hears the comment button of a bought product's row.
 */
public interface CommentAdapterCallback {

	void onComment(GiftOption product);
}
