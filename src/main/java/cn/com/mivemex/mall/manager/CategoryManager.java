/*
 * Keeps one process-wide category list together with a flag set the first time setCategories runs,
 * so callers can test isLoaded before fetching.
 */
package cn.com.mivemex.mall.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The product categories, loaded once.
 */
public class CategoryManager {

	private static CategoryManager instance;

	private List categories = new ArrayList();
	private boolean loaded;

	public static synchronized CategoryManager getInstance() {
		if (instance == null) {
			instance = new CategoryManager();
		}
		return instance;
	}

	public List getCategories() {
		return categories;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setCategories(List categories) {
		// Stores the given list itself; loaded stays true even when a later call passes an empty
		// list.
		this.categories = categories;
		loaded = true;
	}
}
