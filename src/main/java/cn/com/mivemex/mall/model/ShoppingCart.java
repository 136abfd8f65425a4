package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared cart: the entries added, the merged lines, and the coupons, delivery ticks and
 * consignee chosen for the order.
 */
public class ShoppingCart {

	private static ShoppingCart instance;

	private List entries = new ArrayList();
	private List items = new ArrayList();
	private List coupons = new ArrayList();
	private List deliveryTicks = new ArrayList();
	private Integer consigneeId;

	public static synchronized ShoppingCart getInstance() {
		if (instance == null) {
			instance = new ShoppingCart();
		}
		return instance;
	}

	public List getEntries() {
		return entries;
	}

	public List getItems() {
		return items;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * How many products the cart holds; gifts are not counted.
	 */
	public int getQuantity() {
		int quantity = 0;
		for (Object item : items) {
			if (!((CartItem) item).isGift()) {
				quantity += ((CartItem) item).getQuantity();
			}
		}
		return quantity;
	}

	/**
	 * The sum of the lines' subtotals, in fen.
	 */
	public int getTotalPrice() {
		int total = 0;
		for (Object item : items) {
			total += ((CartItem) item).getSubtotal();
		}
		return total;
	}

	public List getCoupons() {
		return coupons;
	}

	public void addCoupon(Coupon coupon) {
		coupons.add(coupon);
	}

	public List getDeliveryTicks() {
		return deliveryTicks;
	}

	public void setDeliveryTicks(List deliveryTicks) {
		this.deliveryTicks = deliveryTicks;
	}

	public Integer getConsigneeId() {
		return consigneeId;
	}

	public void setConsigneeId(Integer consigneeId) {
		this.consigneeId = consigneeId;
	}

	public void clear() {
		entries.clear();
		items.clear();
		coupons.clear();
		deliveryTicks.clear();
		consigneeId = null;
	}
}
