/*
 * A coupon with a code, name, description, price, value, status, expiry text, message, usage
 * counts and a selected flag.
 */
package cn.com.mivemex.mall.model;

public class Coupon {

	private String code;

	private String name;

	private String description;

	private int price;

	private int value;

	private int status;

	private String expireDate;

	private String message;

	private int totalCount;

	private int usedCount;

	private boolean selected;

	/**
	 * Coupons are the same when their codes are.
	 */
	@Override
	public boolean equals(Object o) {
		// Only the code counts. Two coupons with code "A1" are equal whatever their value or
		// selected state, and a null code never matches.
		return o instanceof Coupon && code != null && code.equals(((Coupon) o).code);
	}

	@Override
	public int hashCode() {
		// Hashes the code so equal coupons share a hash; every null code hashes to 0.
		return code != null ? code.hashCode() : 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPrice() {
		return price;
	}

	public int getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getMessage() {
		return message;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
