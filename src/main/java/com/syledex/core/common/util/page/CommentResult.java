/*
 * Exposes one list under three getters, getItems, getList and getComments, which all return the
 * same list object, next to its paging.
 */
package com.syledex.core.common.util.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list with its paging.
 */
public class CommentResult<T> {

	private List<T> items = new ArrayList<T>();

	private CommentPaging paging = new CommentPaging();

	public List getItems() {
		return items;
	}

	public List getList() {
		return items;
	}

	public List getComments() {
		return items;
	}

	public CommentPaging getPaging() {
		return paging;
	}
}
