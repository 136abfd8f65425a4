/*
 * Differently named accessors share fields: getPage/getPageNo and their setters use page,
 * getPageCount/getTotalPages use pageCount, and getTotalCount/getTotal use totalCount, so each
 * pair always agrees. pageCount and totalCount stay 0 until set.
 */
package com.syledex.core.common.util.page;

/**
 * Which page of a list to ask for, and what the server answered about the whole list.
 */
public class CommentPaging {

	/**
	 * Pages count from 1, and a new paging asks for the first page of 20 rows.
	 */
	private int page = 1;

	private int pageSize = 20;

	private int pageCount;

	private int totalCount;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageNo() {
		return page;
	}

	public void setPageNo(int pageNo) {
		this.page = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalPages() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotal() {
		return totalCount;
	}
}
