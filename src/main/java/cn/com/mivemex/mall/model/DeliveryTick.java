/*
 * A delivery tick with a recipient name, a tick number and a value, compared by recipient alone.
 */
package cn.com.mivemex.mall.model;

public class DeliveryTick {

	private String recipientName;

	private String tickNumber;

	private int value;

	/**
	 * One tick per recipient: ticks are the same when their recipient names are.
	 */
	@Override
	public boolean equals(Object o) {
		// Tick number and value are ignored, so a list's contains check or a set treats a second
		// tick for the same recipient as already present; a null name never matches.
		return o instanceof DeliveryTick && recipientName != null
				&& recipientName.equals(((DeliveryTick) o).recipientName);
	}

	@Override
	public int hashCode() {
		return recipientName != null ? recipientName.hashCode() : 0;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public String getTickNumber() {
		return tickNumber;
	}

	public int getValue() {
		return value;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public void setTickNumber(String tickNumber) {
		this.tickNumber = tickNumber;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
