/*
 * Holds, in one process-wide instance, the order being placed, its credit info and the consignee,
 * delivery option and style id chosen for it. It also holds two flags that report whether the
 * order or the consignee changed. It does no loading or checking itself: screens set values and
 * later screens read them. A value is whatever was set last, or null, 0 or false until then.
 */
package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.DeliveryOption;
import cn.com.mivemex.mall.model.Order;

/**
 * The order being placed and the choices the order screens hand to each other.
 */
public class AppSession {

	private static AppSession instance;

	private Order order;
	private CreditInfo creditInfo;
	private Consignee selectedConsignee;
	private DeliveryOption selectedOption;
	private int selectedStyleId;
	/**
	 * Stays true until some caller sets it false; nothing in this class resets it.
	 */
	private boolean orderChanged;
	private boolean consigneeChanged;

	/**
	 * Synchronized, so two threads asking at once still get one shared instance.
	 */
	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public CreditInfo getCreditInfo() {
		return creditInfo;
	}

	public void setCreditInfo(CreditInfo creditInfo) {
		this.creditInfo = creditInfo;
	}

	/**
	 * Returns the same creditInfo that getCreditInfo returns.
	 */
	public CreditInfo getCheckout() {
		return creditInfo;
	}

	public Consignee getSelectedConsignee() {
		return selectedConsignee;
	}

	public void setSelectedConsignee(Consignee selectedConsignee) {
		this.selectedConsignee = selectedConsignee;
	}

	public DeliveryOption getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(DeliveryOption selectedOption) {
		this.selectedOption = selectedOption;
	}

	public int getSelectedStyleId() {
		return selectedStyleId;
	}

	public void setSelectedStyleId(int selectedStyleId) {
		this.selectedStyleId = selectedStyleId;
	}

	public boolean isOrderChanged() {
		return orderChanged;
	}

	public void setOrderChanged(boolean orderChanged) {
		this.orderChanged = orderChanged;
	}

	public boolean isConsigneeChanged() {
		return consigneeChanged;
	}

	public void setConsigneeChanged(boolean consigneeChanged) {
		this.consigneeChanged = consigneeChanged;
	}
}
