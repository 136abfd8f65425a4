/*
 * A delivery style with an id, a name, a type code and a selected flag, plus its delivery options,
 * whose list starts empty rather than null.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class DeliveryStyle {

	private int id;

	private String name;

	private int type;

	private boolean selected;

	private List<DeliveryOption> options = new ArrayList<DeliveryOption>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public List getOptions() {
		return options;
	}
}
