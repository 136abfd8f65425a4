package cn.com.mivemex.mall.activity.product;

import cn.com.mivemex.mall.model.Category;

/**
 * Hears a click on a sub-category.
 */
public interface CategoryChildListener {

	void onChildClick(Category category);
}
