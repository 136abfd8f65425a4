/*
 * Carries one product query: brand, category, keyword, price range, two sort codes and flags for
 * filtering, searching and result counts. The paging object starts non-null and is returned by
 * reference, so callers move through pages on it in place.
 */
package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

public class BrandInfo {

	private int brandId;

	private String brand;

	private int categoryId;

	private String keyword;

	/**
	 * Kept apart from keyword itself, so a keyword can be set without the query counting as a
	 * keyword search.
	 */
	private boolean keywordSearch;

	private int minPrice;

	private int maxPrice;

	private int priceSort;

	private int sortCategory;

	private boolean filtered;

	private boolean searched;

	private boolean showResultCount;

	private CommentPaging paging = new CommentPaging();

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setKeywordSearch(boolean keywordSearch) {
		this.keywordSearch = keywordSearch;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getPriceSort() {
		return priceSort;
	}

	public int getSortCategory() {
		return sortCategory;
	}

	/**
	 * Reads the flag that setFiltered writes; nothing here derives it from the price or keyword
	 * fields.
	 */
	public boolean hasFilter() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public void setSearched(boolean searched) {
		this.searched = searched;
	}

	public boolean isShowResultCount() {
		return showResultCount;
	}

	public CommentPaging getPaging() {
		return paging;
	}

	public void setPriceSort(int priceSort) {
		this.priceSort = priceSort;
	}

	public void setSortCategory(int sortCategory) {
		this.sortCategory = sortCategory;
	}
}
