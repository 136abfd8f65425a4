package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart as the server answers it: its lines, its summary and any messages.
 */
public class CartEntry {

	private List<CartItem> items = new ArrayList<CartItem>();
	private List<CartMessage> messages = new ArrayList<CartMessage>();
	private boolean error;
	private Summary summary = new Summary();
	private GiftInfo giftInfo = new GiftInfo();

	public static class Summary {

		private int total;

		public int getTotal() {
			return total;
		}
	}

	public static class GiftInfo {

		private List<CouponItem> items = new ArrayList<CouponItem>();

		public List getItems() {
			return items;
		}
	}

	public List getItems() {
		return items;
	}

	public List getMessages() {
		return messages;
	}

	public boolean hasError() {
		return error;
	}

	public Summary getSummary() {
		return summary;
	}

	/**
	 * The gifts the cart earns.
	 */
	public GiftInfo getGiftInfo() {
		return giftInfo;
	}
}
