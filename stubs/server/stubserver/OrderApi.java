// Stub server endpoints: the customer's orders (list, detail, cancel, receipt, take-out time, trackings, reviews, pay parameters) and coupons, delivery bills and partner vouchers at checkout.
package stubserver;

import static stubserver.Store.amount;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Fail;

class OrderApi {

	private static final String[] AMOUNTS = { "SOAmt", "TotalAmt", "ShipPrice", "FreeShipFeePay", "ServiceCharge", "InvShipPrice",
			"DiscountAmt", "CouponAmt", "PointAmt", "PointPay", "FliportPrice", "ApiPayAmt", "PointDeductionAmt",
			"ESBPointDeductionAmt", "ESBAmt", "ESBPoint", "BlanceAmt" };
	private static final String[] COUPON_STATUS = { "有效", "已使用", "已过期" };

	static void register() {
		ApiServer.method("GetCustomerOrder", c -> {
			JsonObject search = c.json("searchParam");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : orders(s(c.user(), "SysNo"), s(search, "OrderType"))) {
				rows.add(listed(o));
			}
			return c.page(rows, "MyOrders", search);
		});
		ApiServer.method("GetOrderDetails", c -> detail(order(c)));
		ApiServer.method("GetOrderTrackings", c -> {
			JsonObject o = order(c);
			JsonObject t = new JsonObject();
			t.addProperty("DONo", s(o, "DONo"));
			t.addProperty("ShipTypeName", s(o, "ShipTypeName"));
			t.add("OrderTrackings", o.has("OrderTrackings") ? o.get("OrderTrackings") : new JsonArray());
			return t;
		});
		ApiServer.method("CancelSo", c -> {
			JsonObject o = order(c);
			if (!status(o).matches("待支付|待审核")) {
				throw new Fail("该订单不能取消");
			}
			o.addProperty("StatusName", "已取消");
			o.addProperty("IsShowCancelLink", false);
			o.addProperty("IsShowPaymentBtn", false);
			o.addProperty("CancelNote", c.get("note"));
			track(o, "订单已取消：" + c.get("note"));
			return null;
		});
		ApiServer.method("GetCancelSoReason", c -> store().list("CancelReasons"));
		ApiServer.method("OrderConfirmHarvest", c -> {
			JsonObject o = order(c);
			if (!status(o).matches("已发货|已提货")) {
				throw new Fail("该订单不能确认收货");
			}
			o.addProperty("StatusName", "待评价");
			o.addProperty("IsReceived", true);
			track(o, "客户已确认收货");
			return null;
		});
		ApiServer.method("UpdateTakeoutTime", c -> {
			JsonObject o = order(c);
			if (Store.flag(o, "IsShipTypeDelivery") || !"可以提货".equals(status(o))) {
				throw new Fail("该订单不能修改提货时间");
			}
			o.addProperty("TakeoutTime", c.get("takeoutTime"));
			return null;
		});
		ApiServer.method("GetSOReviewInfo", c -> {
			order(c);
			return store().list("SOReviewInfos");
		});
		ApiServer.method("SaveReview", c -> {
			JsonArray reviews = c.array("soReviews");
			if (reviews.size() == 0) {
				throw new Fail("请填写评价");
			}
			JsonObject o = order(c.user(), s(reviews.get(0).getAsJsonObject(), "SOSysNo"));
			if ("1".equals(s(o, "SoReviewStatus"))) {
				throw new Fail("该订单已评价");
			}
			for (JsonElement e : reviews) {
				JsonObject r = e.getAsJsonObject().deepCopy();
				r.addProperty("CustomerSysNo", s(o, "CustomerSysNo"));
				r.addProperty("CreateTime", now());
				store().add("SOReviews", r);
			}
			o.addProperty("SoReviewStatus", "1");
			return null;
		});
		ApiServer.method("GetSOMasterReview", c -> {
			JsonObject o = order(c);
			JsonObject m = new JsonObject();
			m.addProperty("SoSysNo", s(o, "SysNo"));
			m.addProperty("SoId", s(o, "SoId"));
			m.addProperty("OrderDate", s(o, "OrderDate"));
			JsonArray list = new JsonArray();
			for (JsonElement e : items(o)) {
				JsonObject item = e.getAsJsonObject();
				JsonObject r = productReview(o, s(item, "ProductSysNo"));
				r = r == null ? new JsonObject() : r.deepCopy();
				r.addProperty("ReferenceSysNo", s(item, "ProductSysNo"));
				r.addProperty("ProductSysNo", s(item, "ProductSysNo"));
				r.addProperty("ProductName", s(item, "ProductName"));
				r.addProperty("ProductImg", s(item, "ProductSmallImg"));
				r.addProperty("Price", s(item, "Price"));
				r.addProperty("Quantity", s(item, "Quantity"));
				r.addProperty("IsVirtual", s(item, "IsVirtual"));
				r.addProperty("ProductType", s(item, "ProductType"));
				r.addProperty("Score", s(r, "Score").isEmpty() ? "0" : s(r, "Score"));
				list.add(r);
			}
			m.add("ReviewList", list);
			return m;
		});
		ApiServer.method("SaveProductReivew", c -> {
			JsonObject u = c.user();
			for (JsonElement e : c.array("soReviews")) {
				JsonObject in = e.getAsJsonObject();
				JsonObject o = order(u, s(in, "SOSysNo"));
				if (!status(o).matches("待评价|交易成功")) {
					throw new Fail("该订单还不能评价");
				}
				if (productReview(o, s(in, "SysNo")) != null) {
					throw new Fail("该商品已评价");
				}
				JsonObject r = new JsonObject();
				r.addProperty("SOSysNo", s(o, "SysNo"));
				r.addProperty("ReferenceSysNo", s(in, "SysNo"));
				r.addProperty("ReferenceType", s(in, "TypeId"));
				r.addProperty("CustomerSysNo", s(u, "SysNo"));
				r.addProperty("Content1", s(in, "Note"));
				r.addProperty("Score", s(in, "Score"));
				r.addProperty("CreateDate", now());
				store().add("ProductReviews", r);
				boolean all = true;
				for (JsonElement item : items(o)) {
					all &= productReview(o, s(item.getAsJsonObject(), "ProductSysNo")) != null;
				}
				o.addProperty("IsReviewed", all);
				if (all) {
					o.addProperty("StatusName", "交易成功");
				}
			}
			return null;
		});

		ApiServer.method("GetAliPayInfo", c -> {
			JsonObject o = unpaid(c);
			JsonObject cfg = store().config();
			// The order string built here has no sign or sign_type fields, unlike the order string
			// that Alipay's mobile.securitypay.pay service takes, which must carry an RSA
			// signature over these fields.
			return new ApiServer.Reply(true, null, "partner=\"" + s(cfg, "AliPartner") + "\"&seller_id=\"" + s(cfg, "AliSeller")
					+ "\"&out_trade_no=\"" + s(o, "SoId") + "\"&subject=\"" + s(o, "SoId") + "\"&total_fee=\"" + s(o, "TotalAmt")
					+ "\"&notify_url=\"" + ApiServer.URL + "/notify\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"");
		});
		ApiServer.method("GetWxAppPayInfo", c -> {
			JsonObject o = unpaid(c);
			JsonObject cfg = store().config();
			JsonObject p = new JsonObject();
			p.addProperty("Appid", s(cfg, "WxAppId"));
			p.addProperty("Partnerid", s(cfg, "WxPartnerId"));
			p.addProperty("Prepayid", "wx" + s(o, "SoId"));
			p.addProperty("Pacage", "Sign=WXPay");
			p.addProperty("Noncestr", store().randomDigits(16));
			p.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// The Sign here is the lowercase MD5 hex of this object's JSON text with no merchant
			// key, unlike WeChat Pay's app payment signature, which is the uppercase MD5 of the
			// sorted key=value pairs with the merchant key appended.
			p.addProperty("Sign", md5(p.toString()));
			return p;
		});
		ApiServer.method("UpmpPurchase", c -> {
			JsonObject p = new JsonObject();
			p.addProperty("Tn", "TN" + s(unpaid(c), "SoId"));
			return p;
		});

		ApiServer.method("GetMyCoupon", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject coupon : store().where("Coupons", "CustomerSysNo", s(c.user(), "SysNo"))) {
				rows.add(coupon(coupon));
			}
			return rows;
		});
		ApiServer.method("UseCoupon", c -> {
			JsonObject u = c.user();
			JsonObject coupon = store().find("Coupons", "CouponCode", c.get("couponCode").trim());
			if (coupon == null || !s(coupon, "CustomerSysNo").matches("|" + s(u, "SysNo"))) {
				throw new Fail("优惠券不存在");
			}
			String status = s(coupon(coupon), "Status");
			if (!status.equals("0")) {
				throw new Fail("该优惠券" + COUPON_STATUS[Store.num(status, 2)]);
			}
			JsonArray used = checkout(u).getAsJsonArray("Coupons");
			if (used.contains(coupon.get("CouponCode"))) {
				throw new Fail("该优惠券已在使用中");
			}
			if (amount(coupon, "SaleAmt") > goodsAmount(c.array("car"))) {
				throw new Fail("订单金额未满" + s(coupon, "SaleAmt") + "元，不能使用该优惠券");
			}
			for (JsonElement code : used) {
				JsonObject other = store().find("Coupons", "CouponCode", code.getAsString());
				if ("0".equals(s(coupon, "IsMix")) || "0".equals(s(other, "IsMix"))) {
					throw new Fail("该优惠券不能与其他优惠券同时使用");
				}
			}
			coupon.addProperty("CustomerSysNo", s(u, "SysNo"));
			used.add(coupon.get("CouponCode"));
			return confirmInfo(u, c.array("car"));
		});
		ApiServer.method("CancelCoupon", c -> unapply(c, "Coupons", c.get("couponCode")));
		ApiServer.method("UseFliport", c -> {
			JsonObject u = c.user();
			JsonObject card = fliportCard(c.get("code").trim(), c.get("pwd").trim());
			JsonArray used = checkout(u).getAsJsonArray("Fliports");
			if (used.contains(card.get("CouponID"))) {
				throw new Fail("该提货单已添加");
			}
			used.add(card.get("CouponID"));
			return confirmInfo(u, c.array("car"));
		});
		ApiServer.method("CancelFliport", c -> {
			JsonObject card = store().find("FliportCards", "CouponCode", c.get("code"));
			return unapply(c, "Fliports", card == null ? c.get("code") : s(card, "CouponID"));
		});
		ApiServer.method("UseApiPay", c -> {
			JsonObject u = c.user();
			JsonObject voucher = store().find("ApiPays", "DealId", c.get("code").trim());
			if (voucher == null || !s(voucher, "ApiType").equals(c.get("apiType"))) {
				throw new Fail("券码无效");
			}
			JsonArray used = checkout(u).getAsJsonArray("ApiPays");
			if ("1".equals(s(voucher, "Used")) || used.contains(voucher.get("DealId"))) {
				throw new Fail("该券已使用");
			}
			used.add(voucher.get("DealId"));
			return confirmInfo(u, c.array("car"));
		});
		ApiServer.method("CancelApiPay", c -> unapply(c, "ApiPays", c.get("code")));
	}

	static Store store() {
		return ApiServer.store();
	}

	/** The customer's orders of an OrderType (1 all, 2 unpaid, 4 to review, 5 pick-up, 6 delivery, 7 reviewed), newest first. */
	static List<JsonObject> orders(String customerSysNo, String type) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : AccountApi.newestFirst(store().where("Orders", "CustomerSysNo", customerSysNo), "OrderDate")) {
			String status = status(o);
			boolean open = !status.matches("待支付|已取消|待评价|交易成功");
			boolean delivery = Store.flag(o, "IsShipTypeDelivery");
			boolean reviewed = Store.flag(o, "IsReviewed");
			if (type.matches("1|") || type.equals("2") && status.equals("待支付") || type.equals("4") && status.equals("待评价") && !reviewed
					|| type.equals("5") && open && !delivery || type.equals("6") && open && delivery || type.equals("7") && reviewed) {
				found.add(o);
			}
		}
		return found;
	}

	/** A coupon as GetMyCouponEntity, its Status ("0" valid, "1" used, "2" expired) and StatusName worked out. */
	static JsonObject coupon(JsonObject coupon) {
		JsonObject c = coupon.deepCopy();
		String status = s(c, "Status").isEmpty() ? "0" : s(c, "Status");
		if (status.equals("0") && s(c, "ValidTimeTo").compareTo(now().substring(0, 10)) < 0) {
			status = "2";
		}
		c.addProperty("Status", status);
		c.addProperty("StatusName", COUPON_STATUS[Store.num(status, 2)]);
		return c;
	}

	static JsonObject fliportCard(String code, String pwd) {
		JsonObject card = store().find("FliportCards", "CouponCode", code);
		if (card == null || !s(card, "Pwd").equals(pwd)) {
			throw new Fail("提货单号或密码错误");
		}
		if ("1".equals(s(card, "Used"))) {
			throw new Fail("该提货单已使用");
		}
		return card;
	}

	private static String status(JsonObject o) {
		return s(o, "StatusName");
	}

	private static JsonObject order(Call c) {
		return order(c.user(), c.get("soSysNo"));
	}

	private static JsonObject order(JsonObject u, String sysNo) {
		JsonObject o = store().find("Orders", "SysNo", sysNo);
		if (o == null || !s(o, "CustomerSysNo").equals(s(u, "SysNo"))) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private static JsonObject unpaid(Call c) {
		JsonObject o = order(c);
		if (!"待支付".equals(status(o))) {
			throw new Fail("该订单不需要支付");
		}
		return detail(o);
	}

	/** An order as GetOrderDetailsEntity: items filled in from the products, amounts never missing. */
	private static JsonObject detail(JsonObject order) {
		JsonObject o = order.deepCopy();
		for (String key : AMOUNTS) {
			if (!o.has(key)) {
				o.addProperty(key, "0.00");
			}
		}
		o.add("SoItems", items(order));
		return o;
	}

	/** An order as MyOrdersEntity. */
	private static JsonObject listed(JsonObject order) {
		JsonObject o = detail(order);
		o.addProperty("SOSysNo", s(o, "SysNo"));
		o.addProperty("SOID", s(o, "SoId"));
		o.addProperty("SoReviewStatus", s(o, "SoReviewStatus").isEmpty() ? "0" : s(o, "SoReviewStatus"));
		o.addProperty("PayTypeChannelType", s(o, "PayTypeChannelType"));
		JsonArray products = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("SoItems")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject p = new JsonObject();
			p.addProperty("SOSysNo", s(o, "SysNo"));
			for (String key : new String[] { "ProductSysNo", "ProductName", "Price", "Quantity", "ProductType", "IsVirtual" }) {
				p.addProperty(key, s(item, key));
			}
			p.addProperty("ProductId", s(item, "ProductID"));
			p.addProperty("ProductImg", s(item, "ProductSmallImg"));
			products.add(p);
		}
		o.add("NormalProducts", products);
		o.remove("SoItems");
		return o;
	}

	/** The order's items as SoItemsEntity, named and pictured from the products. */
	private static JsonArray items(JsonObject order) {
		JsonArray items = new JsonArray();
		for (JsonElement e : order.has("SoItems") ? order.getAsJsonArray("SoItems") : new JsonArray()) {
			items.add(item(e.getAsJsonObject()));
		}
		return items;
	}

	private static JsonObject item(JsonObject in) {
		JsonObject item = in.deepCopy();
		JsonObject p = store().find("Products", "SysNo", s(in, "ProductSysNo"));
		if (!item.has("Price")) {
			item.addProperty("Price", p == null ? "0" : s(p, "CurrentPrice"));
		}
		item.addProperty("ProductID", p == null ? "" : s(p, "ProductID"));
		item.addProperty("ProductName", p == null ? "" : s(p, "ProductName"));
		item.addProperty("ProductSmallImg", p == null ? "" : s(p, "ProductImg"));
		item.addProperty("IsVirtual", p == null ? "0" : s(p, "IsVirtual"));
		item.addProperty("ProductType", "0");
		item.addProperty("OrderPrice", s(item, "Price"));
		item.addProperty("SumPrice", money(amount(item, "Price") * Store.num(s(item, "Quantity"), 1)));
		return item;
	}

	private static JsonObject productReview(JsonObject order, String productSysNo) {
		for (JsonObject r : store().where("ProductReviews", "SOSysNo", s(order, "SysNo"))) {
			if (s(r, "ReferenceSysNo").equals(productSysNo)) {
				return r;
			}
		}
		return null;
	}

	private static void track(JsonObject order, String text) {
		if (!order.has("OrderTrackings")) {
			order.add("OrderTrackings", new JsonArray());
		}
		JsonObject t = new JsonObject();
		t.addProperty("TrackingTime", now());
		t.addProperty("TrackingContent", text);
		t.addProperty("TrackingBy", "系统");
		order.getAsJsonArray("OrderTrackings").add(t);
	}

	/** The customer's choices at checkout: codes of Coupons, Fliports (CouponID) and ApiPays (DealId). */
	static JsonObject checkout(JsonObject u) {
		JsonObject c = store().find("Checkouts", "CustomerSysNo", s(u, "SysNo"));
		if (c == null) {
			c = new JsonObject();
			c.addProperty("CustomerSysNo", s(u, "SysNo"));
			c.add("Coupons", new JsonArray());
			c.add("Fliports", new JsonArray());
			c.add("ApiPays", new JsonArray());
			store().list("Checkouts").add(c);
		}
		return c;
	}

	private static Object unapply(Call c, String kind, String code) {
		JsonObject u = c.user();
		JsonArray used = checkout(u).getAsJsonArray(kind);
		for (int i = 0; i < used.size(); i++) {
			if (used.get(i).getAsString().equals(code.trim())) {
				used.remove(i);
				return confirmInfo(u, c.array("car"));
			}
		}
		throw new Fail("未使用该券");
	}

	private static double goodsAmount(JsonArray car) {
		double sum = 0;
		for (JsonElement e : car) {
			sum += amount(item(e.getAsJsonObject()), "SumPrice");
		}
		return sum;
	}

	/** GetOrderConfirmInfoEntity for the cart (a list of CarEntity) and the customer's checkout choices. */
	static JsonObject confirmInfo(JsonObject u, JsonArray car) {
		JsonObject chosen = checkout(u);
		JsonObject cfg = store().config();
		JsonArray items = new JsonArray();
		for (JsonElement e : car) {
			items.add(item(e.getAsJsonObject()));
		}
		double goods = goodsAmount(car);
		double ship = amount(cfg, "ShipPrice");

		JsonArray usable = new JsonArray();
		for (JsonObject coupon : store().where("Coupons", "CustomerSysNo", s(u, "SysNo"))) {
			if (s(coupon(coupon), "Status").equals("0") && amount(coupon, "SaleAmt") <= goods) {
				usable.add(coupon(coupon));
			}
		}
		JsonArray coupons = new JsonArray();
		double couponAmt = 0;
		for (JsonElement code : chosen.getAsJsonArray("Coupons")) {
			JsonObject coupon = coupon(store().find("Coupons", "CouponCode", code.getAsString()));
			couponAmt += amount(coupon, "CouponAmt");
			coupons.add(coupon);
		}
		JsonArray cards = new JsonArray();
		double cardAmt = 0;
		for (JsonElement id : chosen.getAsJsonArray("Fliports")) {
			JsonObject card = store().find("FliportCards", "CouponID", id.getAsString()).deepCopy();
			card.remove("Pwd");
			cardAmt += amount(card, "Amt");
			cards.add(card);
		}
		JsonArray vouchers = new JsonArray();
		double voucherAmt = 0;
		for (JsonElement id : chosen.getAsJsonArray("ApiPays")) {
			JsonObject voucher = store().find("ApiPays", "DealId", id.getAsString());
			voucherAmt += amount(voucher, "Amt");
			vouchers.add(voucher);
		}

		JsonObject receive = new JsonObject();
		receive.addProperty("ReceiveName", s(u, "ReceiveName"));
		receive.addProperty("ReceiveCellPhone", s(u, "ReceiveCellPhone"));
		receive.addProperty("ReceiveAreaSysNo", s(u, "ReceiveAreaSysNo"));
		receive.addProperty("ReceiveAddress", s(u, "ReceiveAddress"));
		JsonObject confirm = new JsonObject();
		confirm.add("OrderReceiveInfo", receive);
		confirm.add("CouponList", usable);
		confirm.addProperty("CustomerValidScore", s(u, "ValidScore"));
		JsonObject couponInfo = new JsonObject();
		couponInfo.addProperty("TotalCouponAmt", money(couponAmt));
		couponInfo.add("CouponList", coupons);
		JsonObject cardInfo = new JsonObject();
		cardInfo.addProperty("TotalFliportCardAmt", money(cardAmt));
		cardInfo.add("FliportCardList", cards);
		JsonObject voucherInfo = new JsonObject();
		voucherInfo.addProperty("TotalApiPayAmt", money(voucherAmt));
		voucherInfo.add("ApiPayList", vouchers);

		JsonObject info = new JsonObject();
		info.add("OrderReceiveInfo", receive);
		info.add("OrderConfirmInfo", confirm);
		info.add("OrderCouponInfo", couponInfo);
		info.add("OrderFliportCardInfo", cardInfo);
		info.add("OrderApiPayInfo", voucherInfo);
		info.add("SoItems", items);
		info.add("ShipTypes", cfg.get("ShipTypes"));
		info.add("PayTypes", cfg.get("PayTypes"));
		info.addProperty("SOAmt", money(goods));
		info.addProperty("ShipPrice", money(ship));
		info.addProperty("CouponAmt", money(couponAmt));
		info.addProperty("ApiPayAmt", money(voucherAmt));
		info.addProperty("TotalAmt", money(Math.max(0, goods + ship - couponAmt - cardAmt - voucherAmt)));
		return info;
	}

	private static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
