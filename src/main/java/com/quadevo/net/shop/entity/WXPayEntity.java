/*
 * Read-only holder for the parameters of a payment request, serializable so it can travel in an
 * Intent or Bundle; the class has getters only and no setters.
 */
package com.quadevo.net.shop.entity;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WXPayEntity implements Serializable {
	private String Appid;
	private String Partnerid;
	private String Prepayid;
	private String Pacage;
	private String Noncestr;
	private String Timestamp;
	private String Sign;

	public String getAppid() {
		return Appid;
	}

	public String getPartnerid() {
		return Partnerid;
	}

	public String getPrepayid() {
		return Prepayid;
	}

	public String getPacage() {
		return Pacage;
	}

	public String getNoncestr() {
		return Noncestr;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public String getSign() {
		return Sign;
	}
}
