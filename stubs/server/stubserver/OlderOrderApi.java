// Stub server endpoints of the older body's cart and order screens: the member's cart (the current API's ShoppingCarts),
// checkout, delivery choices, coupons, delivery ticks, and the member's orders (the current API's Orders) with their
// payment requests. Amounts are in fen.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.OlderApi.loggedIn;
import static stubserver.Store.amount;
import static stubserver.Store.money;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Fail;

/**
 * Registers the cart and order methods into the shared method map; each handler works on the
 * logged-in member and the shared store. The cart total is recomputed from each ShoppingCarts
 * line's quantity times the product's CurrentPrice in fen, and is not taken from the client, in
 * cart, checkout, selectDistribution and choice. createOrder calls choice first to check the
 * coupon and ticks, then checks stock on every line before it changes stock, coupons, ticks or the
 * cart, so a stock failure leaves the store as it was. The SoId is built from the record's SysNo
 * after the record is added to Orders.
 */
class OlderOrderApi {

	static void register(Map<String, OlderApi.Method> m) {
		m.put("loadCart", (in, u, ex) -> cart(loggedIn(u)));
		m.put("queryCartCount", (in, u, ex) -> cart(loggedIn(u)));
		m.put("changeQuantity", (in, u, ex) -> {
			String id = s(in.getAsJsonObject("item").getAsJsonObject("giftOption"), "id");
			JsonObject line = null;
			for (JsonObject l : lines(loggedIn(u))) {
				line = Store.num(s(l, "ProductSysNo"), 0) == Store.num(id, -1) ? l : line;
			}
			if (line == null) {
				throw new Fail("购物车中没有该商品");
			}
			int quantity = in.get("quantity").getAsInt();
			if (quantity == 0) {
				store().remove("ShoppingCarts", line);
			} else {
				line.addProperty("Quantity", quantity);
			}
			return cart(u);
		});
		m.put("clearCart", (in, u, ex) -> {
			for (JsonObject l : lines(loggedIn(u))) {
				store().remove("ShoppingCarts", l);
			}
			return cart(u);
		});
		m.put("checkout", (in, u, ex) -> checkout(loggedIn(u)));
		m.put("queryCoupons", (in, u, ex) -> coupons(loggedIn(u)));
		m.put("refreshOrder", (in, u, ex) -> {
			JsonObject info = new JsonObject();
			info.add("timeRange", store().root.get("MallTimeRange"));
			return info;
		});
		m.put("selectConsignee", (in, u, ex) -> {
			String id = s(in.getAsJsonObject("consignee"), "id");
			JsonObject a = store().find("Addresses", "SysNo", String.valueOf(Store.num(id, 0)));
			if (a == null || !s(a, "CustomerSysNo").equals(s(loggedIn(u), "SysNo"))) {
				throw new Fail("收货地址不存在");
			}
			JsonObject info = new JsonObject();
			info.add("deliveryOptions", store().list("MallDistributions"));
			return info;
		});
		m.put("selectDistribution", (in, u, ex) -> {
			JsonObject option = null;
			for (JsonObject o : store().all("MallDistributions")) {
				option = s(o, "id").equals(s(in, "optionId")) ? o : option;
			}
			if (option == null) {
				throw new Fail("没有该配送方式");
			}
			int fee = Store.num(s(option, "basicPayment"), 0) + Store.num(s(option, "extraPayment"), 0);
			JsonObject amounts = new JsonObject();
			amounts.addProperty("payAmount", total(loggedIn(u)) + fee);
			amounts.addProperty("deliveryFee", fee);
			JsonObject info = new JsonObject();
			info.add("amountInfo", amounts);
			return info;
		});
		m.put("checkCoupon", (in, u, ex) -> choice(loggedIn(u), in.getAsJsonObject("order"), s(in, "code"), null, null));
		m.put("cancelCoupon", (in, u, ex) -> choice(loggedIn(u), in, "", null, null));
		m.put("checkDeliveryTick", (in, u, ex) -> choice(loggedIn(u), in.getAsJsonObject("order"), null,
				s(in, "tickNumber"), s(in, "recipientName")));
		m.put("deleteDeliveryTick", (in, u, ex) -> choice(loggedIn(u), in.getAsJsonObject("order"), null,
				null, s(in.getAsJsonObject("tick"), "recipientName")));
		m.put("createOrder", (in, u, ex) -> createOrder(loggedIn(u), in));
		m.put("deleteOrder", (in, u, ex) -> {
			JsonObject o = store().find("Orders", "SysNo", s(in, "orderId"));
			if (o != null && s(o, "CustomerSysNo").equals(s(loggedIn(u), "SysNo")) && s(o, "StatusName").equals("待支付")) {
				o.addProperty("StatusName", "已取消");
				o.addProperty("IsShowCancelLink", false);
				o.addProperty("IsShowPaymentBtn", false);
			}
			return null;
		});
		m.put("removeOrder", (in, u, ex) -> {
			JsonObject o = order(loggedIn(u), s(in.getAsJsonObject("order"), "orderId"));
			if (!s(o, "StatusName").matches("已取消|待评价|交易成功")) {
				throw new Fail("订单未完成，不能删除");
			}
			store().remove("Orders", o);
			JsonObject removal = new JsonObject();
			removal.addProperty("SoId", s(o, "SoId"));
			removal.addProperty("reason", s(in, "reason"));
			store().list("MallOrderRemovals").add(removal);
			return null;
		});
		m.put("loadOrders", (in, u, ex) -> {
			JsonObject paging = in.getAsJsonObject("paging");
			int page = Math.max(1, Store.num(s(paging, "page"), 1));
			int size = Math.max(1, Store.num(s(paging, "pageSize"), 20));
			List<JsonObject> rows = OrderApi.orders(s(loggedIn(u), "SysNo"), "1");
			JsonArray items = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
				items.add(order(rows.get(i)));
			}
			JsonObject answer = new JsonObject();
			answer.add("items", items);
			paging.addProperty("pageCount", (rows.size() + size - 1) / size);
			paging.addProperty("totalCount", rows.size());
			answer.add("paging", paging);
			return answer;
		});
		m.put("loadOrder", (in, u, ex) -> order(order(loggedIn(u), s(in, "orderId"))));
		m.put("loadPayInfo", (in, u, ex) -> new JsonPrimitive("T" + s(order(loggedIn(u), s(in, "orderId")), "SoId")));
		m.put("payOrder", (in, u, ex) -> {
			JsonObject o = order(loggedIn(u), s(in, "orderId"));
			JsonObject pay = new JsonObject();
			if (s(o, "StatusName").equals("待支付")) {
				pay.addProperty("payCode", "00");
				pay.addProperty("unionPayTn", "201" + s(o, "SoId").replaceAll("\\D", ""));
			} else {
				pay.addProperty("payCode", "01");
				pay.addProperty("payMessage", "该订单不需要支付");
			}
			return pay;
		});
	}

	private static List<JsonObject> lines(JsonObject u) {
		return store().where("ShoppingCarts", "CustomerSysNo", s(u, "SysNo"));
	}

	private static int fen(JsonObject o, String key) {
		return (int) Math.round(amount(o, key) * 100);
	}

	private static JsonObject product(String id) {
		return store().find("Products", "SysNo", String.valueOf(Store.num(id, 0)));
	}

	/** A product as the older GiftOption, at the given unit price. */
	private static JsonObject giftOption(JsonObject p, int price) {
		JsonObject g = OlderProductApi.product(p);
		g.addProperty("price", price);
		return g;
	}

	private static int total(JsonObject u) {
		int total = 0;
		for (JsonObject l : lines(u)) {
			total += fen(product(s(l, "ProductSysNo")), "CurrentPrice") * Store.num(s(l, "Quantity"), 0);
		}
		return total;
	}

	/** The member's cart as CartEntry: its lines priced, the total, no messages. */
	private static JsonObject cart(JsonObject u) {
		JsonArray items = new JsonArray();
		for (JsonObject l : lines(u)) {
			JsonObject p = product(s(l, "ProductSysNo"));
			JsonObject item = new JsonObject();
			item.add("giftOption", giftOption(p, fen(p, "CurrentPrice")));
			item.addProperty("quantity", Store.num(s(l, "Quantity"), 0));
			items.add(item);
		}
		JsonObject summary = new JsonObject();
		summary.addProperty("total", total(u));
		JsonObject entry = new JsonObject();
		entry.add("items", items);
		entry.add("summary", summary);
		entry.add("messages", new JsonArray());
		entry.addProperty("error", false);
		return entry;
	}

	private static JsonObject message(String text) {
		JsonObject m = new JsonObject();
		m.addProperty("message", text);
		return m;
	}

	/** CreditInfo: the cart checked (empty, or more than the stock), the member's default consignee, pay and delivery choices. */
	private static JsonObject checkout(JsonObject u) {
		JsonObject cart = cart(u);
		JsonArray messages = cart.getAsJsonArray("messages");
		if (lines(u).isEmpty()) {
			messages.add(message("购物车是空的"));
		}
		for (JsonObject l : lines(u)) {
			JsonObject p = product(s(l, "ProductSysNo"));
			if (Store.num(s(l, "Quantity"), 0) > Store.num(s(p, "OnlineQty"), 0)) {
				messages.add(message(s(p, "ProductName") + "库存不足"));
			}
		}
		cart.addProperty("error", messages.size() > 0);
		JsonObject consignee = new JsonObject();
		for (JsonObject a : store().where("Addresses", "CustomerSysNo", s(u, "SysNo"))) {
			if (!consignee.has("id") || "0".equals(s(a, "IsDefault"))) {
				consignee = consignee(a);
			}
		}
		JsonObject result = new JsonObject();
		result.add("consignee", consignee);
		JsonArray modes = new JsonArray();
		modes.add("支付宝");
		modes.add("银联在线支付");
		JsonObject payInfo = new JsonObject();
		payInfo.add("items", modes);
		payInfo.add("coupons", coupons(u));
		payInfo.add("deliveryStyles", store().list("MallDeliveryStyles"));
		payInfo.add("timeRange", store().root.get("MallTimeRange"));
		JsonObject payAmount = new JsonObject();
		payAmount.addProperty("payAmount", total(u));
		payInfo.add("amountInfo", payAmount);
		JsonObject amounts = new JsonObject();
		amounts.addProperty("maxCredit", Math.min(total(u), Store.num(s(u, "ValidScore"), 0)));
		JsonObject settlement = new JsonObject();
		settlement.add("amounts", amounts);
		JsonObject credit = new JsonObject();
		credit.add("cart", cart);
		credit.add("orderResult", result);
		credit.add("payInfo", payInfo);
		credit.add("settlement", settlement);
		return credit;
	}

	private static JsonObject consignee(JsonObject a) {
		JsonObject c = new JsonObject();
		c.addProperty("id", Store.num(s(a, "SysNo"), 0));
		c.addProperty("name", s(a, "Name"));
		c.addProperty("mobile", s(a, "CellPhone"));
		c.addProperty("address", s(a, "Address"));
		c.addProperty("areaName", s(a, "AreaName"));
		c.addProperty("sourceType", 2);
		c.addProperty("type", OlderApi.consigneeType(a));
		return c;
	}

	/** The member's coupon of that code if the cart may use it: valid, theirs or anyone's, and the cart reaching its threshold. */
	private static JsonObject usable(JsonObject u, String code) {
		JsonObject c = store().find("Coupons", "CouponCode", code);
		if (c == null || !s(c, "CustomerSysNo").matches("|" + s(u, "SysNo")) || !s(OrderApi.coupon(c), "Status").equals("0")
				|| fen(c, "SaleAmt") > total(u)) {
			return null;
		}
		return c;
	}

	private static JsonArray coupons(JsonObject u) {
		JsonArray list = new JsonArray();
		for (JsonObject c : store().all("Coupons")) {
			if (usable(u, s(c, "CouponCode")) != null) {
				JsonObject coupon = new JsonObject();
				coupon.addProperty("code", s(c, "CouponCode"));
				coupon.addProperty("name", s(c, "CouponName"));
				coupon.addProperty("description", s(c, "CouponName"));
				coupon.addProperty("value", fen(c, "CouponAmt"));
				coupon.addProperty("price", fen(c, "SaleAmt"));
				coupon.addProperty("expireDate", s(c, "ValidTimeTo"));
				list.add(coupon);
			}
		}
		return list;
	}

	private static JsonObject tick(String number) {
		JsonObject t = store().find("MallDeliveryTicks", "tickNumber", number);
		return t == null || Store.flag(t, "used") ? null : t;
	}

	/**
	 * CouponChoice for the order with a coupon (code; "" none, null the order's own) and its delivery ticks, plus a tick
	 * added (number and recipient) or removed (recipient only); an unusable coupon or tick is refused.
	 */
	private static JsonObject choice(JsonObject u, JsonObject order, String code, String addTick, String recipient) {
		if (code == null) {
			code = order.has("coupon") ? s(order.getAsJsonObject("coupon"), "code") : "";
		}
		JsonObject coupon = code.isEmpty() ? null : usable(u, code);
		if (!code.isEmpty() && coupon == null) {
			throw new Fail("该优惠券不能使用");
		}
		int ticks = 0;
		int tickValue = 0;
		for (JsonElement e : order.getAsJsonArray("deliveryTicks")) {
			JsonObject t = tick(s(e.getAsJsonObject(), "tickNumber"));
			ticks += t == null || s(t, "recipientName").equals(recipient) ? 0 : Store.num(s(t, "value"), 0);
		}
		if (addTick != null) {
			JsonObject t = tick(addTick);
			if (t == null || !s(t, "recipientName").equals(recipient)) {
				throw new Fail("提货券无效");
			}
			tickValue = Store.num(s(t, "value"), 0);
			ticks += tickValue;
		}
		int couponValue = coupon == null ? 0 : fen(coupon, "CouponAmt");
		JsonObject choice = new JsonObject();
		choice.addProperty("couponValue", couponValue);
		choice.addProperty("couponDiscount", couponValue);
		choice.addProperty("tickValue", tickValue);
		choice.addProperty("deliveryDiscount", ticks);
		choice.addProperty("orderAmount", Math.max(0, total(u) - couponValue - ticks));
		return choice;
	}

	/**
	 * Places the order: its goods within stock, a consignee and a pay mode; uses up its coupon and ticks, takes the goods
	 * from the stock and empties the member's cart.
	 */
	private static JsonObject createOrder(JsonObject u, JsonObject order) {
		JsonArray goods = order.getAsJsonArray("goods");
		if (goods.size() == 0) {
			throw new Fail("购物车是空的");
		}
		if (!order.has("consignee") || !order.has("payInfo")) {
			throw new Fail("请选择收货人和支付方式");
		}
		JsonObject chosen = choice(u, order, null, null, null);
		JsonArray items = new JsonArray();
		int sum = 0;
		for (JsonElement e : goods) {
			JsonObject p = product(s(e.getAsJsonObject().getAsJsonObject("giftOption"), "id"));
			int quantity = Store.num(s(e.getAsJsonObject(), "quantity"), 0);
			if (quantity > Store.num(s(p, "OnlineQty"), 0)) {
				throw new Fail(s(p, "ProductName") + "库存不足");
			}
			JsonObject item = new JsonObject();
			item.addProperty("ProductSysNo", s(p, "SysNo"));
			item.addProperty("Quantity", String.valueOf(quantity));
			item.addProperty("Price", s(p, "CurrentPrice"));
			items.add(item);
			sum += fen(p, "CurrentPrice") * quantity;
		}
		for (JsonElement e : items) {
			JsonObject p = product(s(e.getAsJsonObject(), "ProductSysNo"));
			p.addProperty("OnlineQty", String.valueOf(Store.num(s(p, "OnlineQty"), 0) - Store.num(s(e.getAsJsonObject(), "Quantity"), 0)));
		}
		if (order.has("coupon")) {
			store().find("Coupons", "CouponCode", s(order.getAsJsonObject("coupon"), "code")).addProperty("Status", "1");
		}
		for (JsonElement e : order.getAsJsonArray("deliveryTicks")) {
			tick(s(e.getAsJsonObject(), "tickNumber")).addProperty("used", true);
		}
		for (JsonObject l : lines(u)) {
			store().remove("ShoppingCarts", l);
		}
		JsonObject c = order.getAsJsonObject("consignee");
		int fee = Store.num(s(order, "freight"), 0);
		int credit = Store.num(s(order, "usedCredit"), 0);
		int discount = Math.min(sum, chosen.get("couponValue").getAsInt() + chosen.get("deliveryDiscount").getAsInt());
		JsonObject o = new JsonObject();
		o.addProperty("CustomerSysNo", s(u, "SysNo"));
		o.addProperty("StatusName", "待支付");
		o.addProperty("OrderDate", Store.now());
		o.addProperty("PayTypeName", s(order, "payInfo"));
		o.addProperty("ShipTypeName", order.has("deliveryOption") ? s(order.getAsJsonObject("deliveryOption"), "name") : "送货上门");
		o.addProperty("IsShipTypeDelivery", true);
		o.addProperty("IsShowCancelLink", true);
		o.addProperty("IsShowPaymentBtn", true);
		o.addProperty("ReceiveName", s(c, "name"));
		o.addProperty("ReceiveCellPhone", s(c, "mobile"));
		o.addProperty("ReceiveAddress", (s(c, "areaName") + " " + s(c, "address")).trim());
		o.addProperty("Memo", s(order, "memo"));
		o.addProperty("ShipPrice", money(fee / 100.0));
		o.addProperty("SOAmt", money(sum / 100.0));
		o.addProperty("CouponAmt", money(discount / 100.0));
		o.addProperty("PointAmt", money(credit / 100.0));
		o.addProperty("TotalAmt", money(Math.max(0, sum - discount + fee - credit) / 100.0));
		o.add("SoItems", items);
		store().add("Orders", o);
		o.addProperty("SoId", "SO" + Store.now().substring(0, 10).replace("-", "") + s(o, "SysNo"));
		return order(o);
	}

	private static JsonObject order(JsonObject u, String orderId) {
		JsonObject o = store().find("Orders", "SysNo", String.valueOf(Store.num(orderId, 0)));
		if (o == null || !s(o, "CustomerSysNo").equals(s(u, "SysNo"))) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	/** An order record as the older Order. */
	private static JsonObject order(JsonObject r) {
		String status = s(r, "StatusName");
		JsonArray goods = new JsonArray();
		StringBuilder names = new StringBuilder();
		int count = 0;
		for (JsonElement e : r.getAsJsonArray("SoItems")) {
			JsonObject i = e.getAsJsonObject();
			JsonObject p = product(s(i, "ProductSysNo"));
			JsonObject item = new JsonObject();
			item.add("giftOption", giftOption(p, fen(i, "Price")));
			item.addProperty("quantity", Store.num(s(i, "Quantity"), 0));
			goods.add(item);
			names.append(names.length() > 0 ? "、" : "").append(s(p, "ProductName"));
			count += Store.num(s(i, "Quantity"), 0);
		}
		JsonObject consignee = new JsonObject();
		consignee.addProperty("name", s(r, "ReceiveName"));
		consignee.addProperty("mobile", s(r, "ReceiveCellPhone"));
		consignee.addProperty("address", s(r, "ReceiveAddress"));
		JsonObject total = new JsonObject();
		total.addProperty("value", count);
		JsonObject delivery = new JsonObject();
		delivery.addProperty("time", s(r, s(r, "TakeoutTime").isEmpty() ? "OrderDate" : "TakeoutTime"));
		JsonObject o = new JsonObject();
		o.addProperty("orderId", Store.num(s(r, "SysNo"), 0));
		o.addProperty("orderNo", s(r, "SoId"));
		o.addProperty("name", names.toString());
		o.addProperty("createTime", s(r, "OrderDate"));
		o.add("goods", goods);
		o.add("consignee", consignee);
		o.addProperty("productPrice", fen(r, "SOAmt"));
		o.addProperty("amount", fen(r, "TotalAmt"));
		o.addProperty("payAmount", fen(r, "TotalAmt"));
		o.addProperty("freight", fen(r, "ShipPrice"));
		o.add("total", total);
		o.addProperty("memo", s(r, "Memo"));
		o.addProperty("payInfo", s(r, "PayTypeName"));
		o.addProperty("deliveryNo", s(r, "DONo"));
		o.add("delivery", delivery);
		o.addProperty("paid", !status.matches("待支付|待审核|已取消"));
		o.addProperty("cancelable", Store.flag(r, "IsShowCancelLink"));
		o.addProperty("confirmable", Store.flag(r, "IsShowPaymentBtn"));
		return o;
	}
}
