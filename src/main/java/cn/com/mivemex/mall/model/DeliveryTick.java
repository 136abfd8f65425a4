package cn.com.mivemex.mall.model;

public class DeliveryTick {

	private String recipientName;

	private String tickNumber;

	private int value;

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
