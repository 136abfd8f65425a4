/*
 * Holds a balance amount as a String together with a list of CustomerPointsEntity records, each of
 * which carries its own BlanceAmt as well.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

public class CustomerBlanceAmtEntity {
	private String BlanceAmt;
	private List<CustomerPointsEntity> CustomerBlanceAmts;

	public String getBlanceAmt() {
		return BlanceAmt;
	}

	public void setBlanceAmt(String blanceAmt) {
		BlanceAmt = blanceAmt;
	}

	public List<CustomerPointsEntity> getCustomerBlanceAmts() {
		return CustomerBlanceAmts;
	}

	public void setCustomerBlanceAmts(
			List<CustomerPointsEntity> customerBlanceAmts) {
		CustomerBlanceAmts = customerBlanceAmts;
	}

}
