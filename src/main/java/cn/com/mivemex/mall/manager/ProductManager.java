package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.Brand;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;

import java.util.ArrayList;
import java.util.List;

/**
 * What the product screens hand to each other: the product shown, the product query, the brand,
 * and the ids of the products viewed lately (newest first).
 */
public class ProductManager {

	private static ProductManager instance;

	private GiftOption currentProduct;
	private BrandInfo productQuery;
	private Object brand;
	private Brand selectedBrand;
	private boolean brandChanged;
	private List browseHistory = new ArrayList();

	public static synchronized ProductManager getInstance() {
		if (instance == null) {
			instance = new ProductManager();
		}
		return instance;
	}

	public GiftOption getCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(GiftOption product) {
		currentProduct = product;
	}

	public GiftOption getGiftOption() {
		return currentProduct;
	}

	public void setGiftOption(GiftOption product) {
		currentProduct = product;
	}

	public BrandInfo getProductQuery() {
		return productQuery;
	}

	public BrandInfo getBrandInfo() {
		return productQuery;
	}

	public void setSearchRequest(BrandInfo query) {
		productQuery = query;
	}

	/**
	 * The brand screen's brand, or the category screen's brand query.
	 */
	public <T> T getBrand() {
		return (T) brand;
	}

	public Brand getSelectedBrand() {
		return selectedBrand;
	}

	public boolean isBrandChanged() {
		return brandChanged;
	}

	public void setBrandChanged(boolean brandChanged) {
		this.brandChanged = brandChanged;
	}

	public List getBrowseHistory() {
		return browseHistory;
	}

	public List getRecentItems() {
		return browseHistory;
	}

	public void setBrand(Object brand) {
		this.brand = brand;
	}

	public void setSelectedBrand(Brand selectedBrand) {
		this.selectedBrand = selectedBrand;
	}
}
