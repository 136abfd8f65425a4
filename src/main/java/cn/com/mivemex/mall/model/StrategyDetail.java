/*
 * Holds a strategy's id, title, summary, content and linked products. It has getters only, and the
 * product list starts empty and is returned by reference.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class StrategyDetail {

	private String id;

	private String title;

	private String summary;

	private String content;

	private List<GiftOption> products = new ArrayList<GiftOption>();

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getContent() {
		return content;
	}

	public List getProducts() {
		return products;
	}
}
