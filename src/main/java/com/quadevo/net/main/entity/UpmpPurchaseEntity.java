/*
 * A single-field holder; getTn exposes the value, and nothing in this class sets it.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;

/**
 * 银联支付流水号
 */
public class UpmpPurchaseEntity implements Serializable {
	private String Tn;

	public String getTn() {
		return Tn;
	}
}
