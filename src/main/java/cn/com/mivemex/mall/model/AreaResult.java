/*
 * A region node with an Integer id, a name and its child regions, whose list starts empty rather
 * than null.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class AreaResult {

	private Integer id;

	private String name;

	private List<AreaResult> children = new ArrayList<AreaResult>();

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List getChildren() {
		return children;
	}
}
