/*
 * A category tree node with an int id, a name and sub-categories, whose list starts empty rather
 * than null.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category and its sub-categories.
 */
public class Category {

	private int id;

	private String name;

	private List<Category> children = new ArrayList<Category>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List getChildren() {
		return children;
	}
}
