/*
 * Builds a comment query for one product: its id, a comment type and a paging object that starts
 * non-null and can be replaced whole through setPaging.
 */
package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

public class CommentPage {

	private int productId;

	private int commentType;

	private CommentPaging paging = new CommentPaging();

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public CommentPaging getPaging() {
		return paging;
	}

	public void setPaging(CommentPaging paging) {
		this.paging = paging;
	}
}
