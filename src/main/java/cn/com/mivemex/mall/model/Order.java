/*
 * Collects the goods, consignee, delivery, coupon, ticks, amounts and payment details of one
 * order. The cart constructor seeds goods, ticks, coupon, consignee id and the three price fields
 * from a ShoppingCart. Setters later overwrite amount, pay amount, freight and used credit. The
 * no-argument constructor is private, so outside code can build an order only from a cart.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order: built from the cart at checkout, completed on the order screens and sent to the
 * server, or read back from it. Amounts are in fen.
 */
public class Order {

	private Integer orderId;
	private String orderNo;
	private String name;
	private Date createTime;
	private List<CartItem> goods = new ArrayList<CartItem>();
	private Integer consigneeId;
	private Consignee consignee;
	private DeliveryOption deliveryOption;
	private int shippingStyleId;
	private Coupon coupon;
	private List<DeliveryTick> deliveryTicks = new ArrayList<DeliveryTick>();
	private int productPrice;
	private int amount;
	private int payAmount;
	private int freight;
	private int usedCredit;
	private Total total = new Total();
	private String memo;
	private String idNumber;
	private String payInfo;
	private String payCode;
	private String payMessage;
	private String unionPayTn;
	private String deliveryNo;
	private Delivery delivery = new Delivery();
	private boolean paid;
	private boolean cancelable;
	private boolean confirmable;

	public static class Total {

		private int value;

		public int getValue() {
			return value;
		}
	}

	public static class Delivery {

		private Date time;

		public Date getTime() {
			return time;
		}
	}

	private Order() {
	}

	/**
	 * An order for what the cart holds, with the cart's coupon, delivery ticks and consignee.
	 */
	public Order(ShoppingCart cart) {
		// Copies the cart's items into this order's own list, so adding or removing entries here
		// leaves the cart's list alone; the CartItem objects themselves are shared.
		goods.addAll(cart.getItems());
		deliveryTicks.addAll(cart.getDeliveryTicks());
		if (!cart.getCoupons().isEmpty()) {
			// Only the first coupon is taken: a cart with two coupons still gives the order one
			// coupon, and an empty list leaves it null.
			coupon = (Coupon) cart.getCoupons().get(0);
		}
		consigneeId = cart.getConsigneeId();
		// All three amounts start equal to the cart total. With a total of 5000, amount and
		// payAmount stay 5000 until a setter changes them.
		productPrice = cart.getTotalPrice();
		amount = productPrice;
		payAmount = productPrice;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getName() {
		return name;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public List getGoods() {
		return goods;
	}

	public Consignee getConsignee() {
		return consignee;
	}

	public void setConsignee(Consignee consignee) {
		this.consignee = consignee;
	}

	public void setDeliveryOption(DeliveryOption deliveryOption) {
		this.deliveryOption = deliveryOption;
	}

	public void setShippingStyleId(int shippingStyleId) {
		this.shippingStyleId = shippingStyleId;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public List getDeliveryTicks() {
		return deliveryTicks;
	}

	/**
	 * Replaces the list reference instead of copying it as the constructor does, so the caller's
	 * list is then shared with this order.
	 */
	public void setDeliveryTicks(List deliveryTicks) {
		this.deliveryTicks = deliveryTicks;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public int getFreight() {
		return freight;
	}

	/**
	 * Writes the freight field that getFreight returns.
	 */
	public void setDeliveryFee(int deliveryFee) {
		this.freight = deliveryFee;
	}

	public int getDeliveryTickDiscount() {
		int discount = 0;
		// Sums the tick values with no cap. Two ticks worth 500 and 300 give 800, and an empty
		// list gives 0.
		for (DeliveryTick tick : deliveryTicks) {
			discount += tick.getValue();
		}
		return discount;
	}

	public int getUsedCredit() {
		return usedCredit;
	}

	public void setUsedCredit(int usedCredit) {
		this.usedCredit = usedCredit;
	}

	public Total getTotal() {
		return total;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getIdNumber() {
		return idNumber;
	}

	/**
	 * The name of the pay mode chosen.
	 */
	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayMessage() {
		return payMessage;
	}

	public String getUnionPayTn() {
		return unionPayTn;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public boolean isPaid() {
		return paid;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public boolean isConfirmable() {
		return confirmable;
	}
}
