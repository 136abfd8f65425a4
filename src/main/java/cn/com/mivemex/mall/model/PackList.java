package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

public class PackList {

	private CommentPaging paging = new CommentPaging();

	public CommentPaging getPaging() {
		return paging;
	}

	public void setPaging(CommentPaging paging) {
		this.paging = paging;
	}
}
