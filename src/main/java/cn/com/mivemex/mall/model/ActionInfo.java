/*
 * Holds one action block: a title, a background colour, an item style and the products it shows,
 * whose list starts empty rather than null; it has getters only.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class ActionInfo {

	private int backgroundColor;

	private int itemStyle;

	private List<GiftOption> options = new ArrayList<GiftOption>();

	private String title;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getItemStyle() {
		return itemStyle;
	}

	public List getOptions() {
		return options;
	}

	public String getTitle() {
		return title;
	}
}
