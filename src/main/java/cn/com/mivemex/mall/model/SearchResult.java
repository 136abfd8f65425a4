/*
 * Pairs a product, null until filled, with a list of similar products that starts empty and is
 * returned by reference.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {

	private GiftOption product;

	private List<GiftOption> similarProducts = new ArrayList<GiftOption>();

	public GiftOption getProduct() {
		return product;
	}

	public List getSimilarProducts() {
		return similarProducts;
	}
}
