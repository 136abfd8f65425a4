package cn.com.mivemex.mall.model;

import com.syledex.core.common.util.page.CommentPaging;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of packs: its name, the packs shown under it, and the paging of its full list.
 */
public class PackList {

	private int id;

	private String name;

	private List<Pack> packs = new ArrayList<Pack>();

	private CommentPaging paging = new CommentPaging();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List getPacks() {
		return packs;
	}

	public CommentPaging getPaging() {
		return paging;
	}

	public void setPaging(CommentPaging paging) {
		this.paging = paging;
	}
}
