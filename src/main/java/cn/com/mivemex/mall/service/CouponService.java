/*
 * Coupon and shake calls. queryCoupons, checkCoupon and cancelCoupon block on the static
 * ServiceClient.call and return the parsed value directly. The shake methods send through a client
 * instance and return a request id, with the answer under "coupon" or "coupons".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.model.CouponChoice;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.Order;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponService {

	public List queryCoupons(CreditInfo creditInfo) {
		// The TypeToken keeps List<Coupon> for parsing; the cast relies on that type.
		return (List) ServiceClient.call("queryCoupons", creditInfo, new TypeToken<List<Coupon>>() {
		}.getType());
	}

	/**
	 * Sends the order with the entered code in one map; the answer is a CouponChoice.
	 */
	public CouponChoice checkCoupon(Order order, String code) {
		Map request = new HashMap();
		request.put("order", order);
		request.put("code", code);
		return (CouponChoice) ServiceClient.call("checkCoupon", request, CouponChoice.class);
	}

	/**
	 * Sends only the order, with no code, and expects the same CouponChoice shape as checkCoupon.
	 */
	public CouponChoice cancelCoupon(Order order) {
		return (CouponChoice) ServiceClient.call("cancelCoupon", order, CouponChoice.class);
	}

	/**
	 * The member's shake chances today: totalCount, usedCount and the status.
	 */
	public long loadShakeInfo(ServiceClient client) {
		return client.send("loadShakeInfo", null, "coupon", Coupon.class);
	}

	public long shake(ServiceClient client) {
		// Same reply shape as loadShakeInfo: a single Coupon under "coupon".
		return client.send("shake", null, "coupon", Coupon.class);
	}

	public long loadShakeCoupons(ServiceClient client) {
		return client.send("loadShakeCoupons", null, "coupons", new TypeToken<List<Coupon>>() {
		}.getType());
	}

	/**
	 * Keeps the coupon the shake won; the answer is the member's coupons.
	 */
	public long selectCoupon(Coupon coupon, ServiceClient client) {
		// The won coupon itself is the request body; the reply is parsed as a List<Coupon>.
		return client.send("selectCoupon", coupon, "coupons", new TypeToken<List<Coupon>>() {
		}.getType());
	}
}
