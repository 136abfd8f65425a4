package cn.com.mivemex.mall.activity.product;

/**
 * Hears the add-to-cart button of the barcode's product.
 */
public interface SearchResultListener {

	void onAddToCart();
}
