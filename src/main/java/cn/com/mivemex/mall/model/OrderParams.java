/*
 * Holds a shipping choice set field by field. It has setters only. reset puts it back to the state
 * of a new object: zeroes, false and a null optionId. That lets one instance be reused across
 * refreshes.
 */
package cn.com.mivemex.mall.model;

/**
 * The shipping choice sent when the order is refreshed.
 */
public class OrderParams {

	private int styleId;
	private int shipTypeId;
	private boolean secondStyle;
	private Integer optionId;

	public void reset() {
		styleId = 0;
		shipTypeId = 0;
		secondStyle = false;
		optionId = null;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public void setShipTypeId(int shipTypeId) {
		this.shipTypeId = shipTypeId;
	}

	public void setSecondStyle(boolean secondStyle) {
		this.secondStyle = secondStyle;
	}

	public void setOptionId(Integer optionId) {
		this.optionId = optionId;
	}
}
