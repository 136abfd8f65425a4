/*
 * Builds a WeChat SDK pay request from order fields issued by the server and sends it through an
 * IWXAPI that each instance creates once.
 */
package com.quadevo.net.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端下发的参数组成支付请求发给微信
 */
public class PayWXActivity {
	private IWXAPI msgApi;

	public PayWXActivity(Activity activity) {
		msgApi = WXAPIFactory.createWXAPI(activity, null);
	}

	public void pay(String appid, String partnerid, String prepayid, String pacage, String noncestr,
			String timestamp, String sign) {
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = pacage;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		// The app is registered with the same appid as the request, right before each send.
		msgApi.registerApp(appid);
		msgApi.sendReq(req);
	}
}
