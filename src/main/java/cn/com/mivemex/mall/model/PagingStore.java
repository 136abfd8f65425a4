/*
 * Pairs a category id, which can only be set, with a paging object created once and handed out by
 * reference.
 */
package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

public class PagingStore {

	private String categoryId;

	private CommentPaging paging = new CommentPaging();

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public CommentPaging getPaging() {
		return paging;
	}
}
