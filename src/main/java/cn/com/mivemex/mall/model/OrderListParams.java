/*
 * Carries the paging sent with an order-list request; getPaging hands back the one instance made
 * with the object.
 */
package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

public class OrderListParams {

	private CommentPaging paging = new CommentPaging();

	public CommentPaging getPaging() {
		return paging;
	}
}
