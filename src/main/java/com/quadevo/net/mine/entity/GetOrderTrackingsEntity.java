/*
 * Holds the tracking result for one delivery: a delivery number, the shipping method name, and a
 * list of OrderTrackingsEntity events. Each is read and written only through plain accessors, and
 * the list is null until set.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

public class GetOrderTrackingsEntity {

	private String DONo;
	private String ShipTypeName;
	private List<OrderTrackingsEntity> OrderTrackings;
	public String getShipTypeName() {
		return ShipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}
	public String getDONo() {
		return DONo;
	}
	public void setDONo(String dONo) {
		DONo = dONo;
	}
	public List<OrderTrackingsEntity> getOrderTrackings() {
		return OrderTrackings;
	}
	public void setOrderTrackings(List<OrderTrackingsEntity> orderTrackings) {
		OrderTrackings = orderTrackings;
	}


}
