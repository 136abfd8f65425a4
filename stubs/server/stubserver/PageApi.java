// Stub server endpoints for the app's web pages: home, products and search, brands and follows, promotions, gift packages, the cart, order confirm and creation, order changes, browse history, product favourites, footprints and news; the pages themselves for the shared footprint link.
package stubserver;

import static stubserver.Store.amount;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer.Fail;

class PageApi {

	static void register() {
		ApiServer.method("GetHomeIndex", c -> {
			JsonObject home = new JsonObject();
			for (String key : new String[] { "Categories", "Brands", "Promotions", "Packages", "NewsTypes" }) {
				home.add(key, store().list(key));
			}
			home.add("ProductList", products(store().all("Products")));
			return home;
		});
		ApiServer.method("GetProductList", c -> {
			String key = c.get("searchKey").trim();
			String brands = c.get("manufacturerSysNos");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject p : store().all("Products")) {
				JsonObject o = product(p);
				boolean match = (s(o, "ProductName") + s(o, "PromotionWord") + s(o, "ManufacturerName") + s(o, "ProductID")).contains(key);
				match &= brands.isEmpty() || Arrays.asList(brands.split(",")).contains(s(p, "ManufacturerSysNo"));
				for (String category : new String[] { c.get("c1SysNo"), c.get("c2SysNo"), c.get("c3SysNo") }) {
					JsonObject cat = store().find("Categories", "SysNo", category);
					match &= category.isEmpty() || cat != null && Store.contains(cat, "ProductSysNos", s(p, "SysNo"));
				}
				if (match) {
					found.add(o);
				}
			}
			return c.page(found, "ProductList", new JsonObject());
		});
		ApiServer.method("GetProductDetail", c -> {
			JsonObject o = product(productOf(c.get("productSysNo")));
			JsonObject u = c.userOrNull();
			o.addProperty("IsFavorite", u != null && mine(u, "Wishes", "ProductSysNo", s(o, "SysNo")) != null);
			if (u != null) {
				JsonObject seen = mine(u, "BrowseHistory", "ProductSysNo", s(o, "SysNo"));
				if (seen == null) {
					store().list("BrowseHistory").add(record(u, "ProductSysNo", s(o, "SysNo")));
				} else {
					seen.addProperty("CreateTime", now());
				}
			}
			return o;
		});
		ApiServer.method("GetBrowseHistory", c -> c.page(listed(c.user(), "BrowseHistory"), "ProductList", new JsonObject()));
		ApiServer.method("ClearBrowseHistory", c -> {
			for (JsonObject b : store().where("BrowseHistory", "CustomerSysNo", s(c.user(), "SysNo"))) {
				store().remove("BrowseHistory", b);
			}
			return null;
		});
		ApiServer.method("GetCustomerFavoriteProducts", c -> c.page(listed(c.user(), "Wishes"), "ProductList", new JsonObject()));
		ApiServer.method("FavoriteProduct", c -> {
			JsonObject u = c.user();
			String no = s(productOf(c.get("productSysNo")), "SysNo");
			if (mine(u, "Wishes", "ProductSysNo", no) != null) {
				throw new Fail("已收藏该商品");
			}
			store().list("Wishes").add(record(u, "ProductSysNo", no));
			return null;
		});
		ApiServer.method("DelFavoriteProduct", c -> {
			JsonObject u = c.user();
			int removed = 0;
			for (JsonElement e : c.array("productSysNos")) {
				JsonObject w = mine(u, "Wishes", "ProductSysNo", e.getAsString());
				if (w != null) {
					store().remove("Wishes", w);
					removed++;
				}
			}
			if (removed == 0) {
				throw new Fail("请选择要删除的商品");
			}
			return null;
		});

		ApiServer.method("GetBrandDetail", c -> {
			JsonObject brand = store().find("Brands", "SysNo", c.get("brandSysno"));
			if (brand == null) {
				throw new Fail("品牌不存在");
			}
			JsonObject o = brand.deepCopy();
			JsonObject u = c.userOrNull();
			o.addProperty("IsFavorite", u != null && mine(u, "FavoriteBrands", "ManufacturerSysNo", s(brand, "SysNo")) != null);
			o.addProperty("FavoriteNum", String.valueOf(store().where("FavoriteBrands", "ManufacturerSysNo", s(brand, "SysNo")).size()));
			o.add("ProductList", products(store().where("Products", "ManufacturerSysNo", s(brand, "SysNo"))));
			return o;
		});
		ApiServer.method("FavoriteBrand", c -> {
			JsonObject u = c.user();
			String no = c.get("manufacturerSysNo");
			if (store().find("Brands", "SysNo", no) == null) {
				throw new Fail("品牌不存在");
			}
			if (mine(u, "FavoriteBrands", "ManufacturerSysNo", no) != null) {
				throw new Fail("已关注该品牌");
			}
			store().list("FavoriteBrands").add(record(u, "ManufacturerSysNo", no));
			return null;
		});
		ApiServer.method("GetPromotions", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject p : store().where("Promotions", "PromotionNo", c.get("promotionNo").isEmpty() ? null : c.get("promotionNo"))) {
				JsonObject o = p.deepCopy();
				JsonArray items = new JsonArray();
				for (JsonElement no : p.getAsJsonArray("ProductSysNos")) {
					items.add(product(productOf(no.getAsString())));
				}
				o.add("ProductList", items);
				list.add(o);
			}
			if (list.size() == 0) {
				throw new Fail("促销活动不存在");
			}
			return list;
		});
		ApiServer.method("GetRecommendPackage", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject g : store().where("Packages", "SysNo", c.get("giftSysNo").isEmpty() ? null : c.get("giftSysNo"))) {
				JsonObject o = g.deepCopy();
				JsonArray items = new JsonArray();
				double total = 0;
				for (JsonElement e : g.getAsJsonArray("Items")) {
					JsonObject item = product(productOf(s(e.getAsJsonObject(), "ProductSysNo")));
					item.addProperty("Quantity", s(e.getAsJsonObject(), "Quantity"));
					total += amount(item, "CurrentPrice") * Store.num(s(item, "Quantity"), 1);
					items.add(item);
				}
				o.add("Items", items);
				o.addProperty("TotalPrice", money(total));
				list.add(o);
			}
			if (list.size() == 0) {
				throw new Fail("礼包不存在");
			}
			return list;
		});

		ApiServer.method("GetShoppingCar", c -> cart(c.user()));
		ApiServer.method("MergerShoppingCart", c -> {
			JsonObject u = c.user();
			for (JsonElement e : c.array("car")) {
				JsonObject p = productOf(s(e.getAsJsonObject(), "ProductSysNo"));
				JsonObject line = mine(u, "ShoppingCarts", "ProductSysNo", s(p, "SysNo"));
				if (line == null) {
					line = record(u, "ProductSysNo", s(p, "SysNo"));
					store().list("ShoppingCarts").add(line);
				}
				quantity(line, p, Store.num(s(line, "Quantity"), 0) + Math.max(1, Store.num(s(e.getAsJsonObject(), "Quantity"), 1)));
			}
			return cart(u);
		});
		ApiServer.method("UpdateShoppingCar", c -> {
			JsonObject u = c.user();
			for (JsonElement e : c.array("car")) {
				JsonObject line = mine(u, "ShoppingCarts", "ProductSysNo", s(e.getAsJsonObject(), "ProductSysNo"));
				if (line == null) {
					throw new Fail("购物车中没有该商品");
				}
				int qty = Store.num(s(e.getAsJsonObject(), "Quantity"), 0);
				if (qty > 0) {
					quantity(line, productOf(s(line, "ProductSysNo")), qty);
				} else {
					store().remove("ShoppingCarts", line);
				}
			}
			return cart(u);
		});
		ApiServer.method("GetOrderConfirmInfo", c -> confirm(c.user(), c.get("shipTypeSysNo")));
		ApiServer.method("CreateOrder", c -> {
			JsonObject u = c.user();
			JsonObject in = c.json("order");
			JsonObject info = confirm(u, s(in, "ShipTypeSysNo"));
			JsonObject ship = choose(info.getAsJsonArray("ShipTypes"), s(info, "ShipTypeSysNo"));
			JsonObject pay = choose(info.getAsJsonArray("PayTypes"), s(in, "PayTypeSysNo"));
			if (pay == null) {
				throw new Fail("请选择支付方式");
			}
			boolean delivery = !s(ship, "ShipTypeName").contains("自提");
			JsonObject o = new JsonObject();
			o.addProperty("SoId", "SO" + now().replaceAll("\\D", "").substring(0, 8) + store().randomDigits(4));
			o.addProperty("CustomerSysNo", s(u, "SysNo"));
			o.addProperty("OrderDate", now());
			for (String key : new String[] { "ReceiveName", "ReceiveCellPhone", "ReceiveAreaSysNo", "ReceiveAddress" }) {
				o.addProperty(key, s(in, key).trim().isEmpty() ? s(info.getAsJsonObject("OrderReceiveInfo"), key) : s(in, key).trim());
			}
			if (s(o, "ReceiveName").isEmpty() || s(o, "ReceiveCellPhone").isEmpty() || delivery && s(o, "ReceiveAddress").isEmpty()) {
				throw new Fail("请选择收货地址");
			}
			if (!delivery) {
				if (s(in, "TakeoutTime").isEmpty()) {
					throw new Fail("请选择提货时间");
				}
				o.addProperty("TakeoutTime", s(in, "TakeoutTime"));
				o.addProperty("ReceiveAddress", s(ship, "ShipTypeDesc"));
			}
			boolean paid = amount(info, "TotalAmt") == 0 || s(pay, "PayTypeName").equals("现场支付");
			o.addProperty("StatusName", paid ? "待审核" : "待支付");
			o.addProperty("PayTypeSysNo", s(pay, "SysNo"));
			o.addProperty("PayTypeName", s(pay, "PayTypeName"));
			o.addProperty("PayTypeChannelType", s(pay, "SysNo").equals("1") ? "21" : s(pay, "SysNo").equals("2") ? "22" : "");
			o.addProperty("ShipTypeSysNo", s(ship, "SysNo"));
			o.addProperty("ShipTypeName", s(ship, "ShipTypeName"));
			o.addProperty("IsShipTypeDelivery", delivery);
			o.addProperty("IsShowCancelLink", true);
			o.addProperty("IsShowPaymentBtn", !paid);
			o.addProperty("Memo", s(in, "Memo"));
			for (String key : new String[] { "SOAmt", "ShipPrice", "CouponAmt", "ApiPayAmt", "TotalAmt" }) {
				o.addProperty(key, s(info, key));
			}
			o.addProperty("FliportPrice", s(info.getAsJsonObject("OrderFliportCardInfo"), "TotalFliportCardAmt"));
			JsonArray items = new JsonArray();
			for (JsonElement e : info.getAsJsonArray("SoItems")) {
				JsonObject item = new JsonObject();
				for (String key : new String[] { "ProductSysNo", "Quantity", "Price" }) {
					item.addProperty(key, s(e.getAsJsonObject(), key));
				}
				items.add(item);
			}
			o.add("SoItems", items);
			store().add("Orders", o);

			JsonObject chosen = OrderApi.checkout(u);
			use(chosen, "Coupons", "Coupons", "CouponCode", "Status");
			use(chosen, "Fliports", "FliportCards", "CouponID", "Used");
			use(chosen, "ApiPays", "ApiPays", "DealId", "Used");
			for (JsonObject line : store().where("ShoppingCarts", "CustomerSysNo", s(u, "SysNo"))) {
				store().remove("ShoppingCarts", line);
			}
			return o;
		});
		ApiServer.method("UpdateOrderInfo", c -> {
			JsonObject u = c.user();
			JsonObject o = store().find("Orders", "SysNo", c.get("soSysNo"));
			if (o == null || !s(o, "CustomerSysNo").equals(s(u, "SysNo"))) {
				throw new Fail("订单不存在");
			}
			if (!s(o, "StatusName").matches("待支付|待审核")) {
				throw new Fail("该订单不能修改");
			}
			JsonObject in = c.json("order");
			for (String key : new String[] { "ReceiveName", "ReceiveCellPhone", "ReceiveAreaSysNo", "ReceiveAddress", "TakeoutTime" }) {
				if (!s(in, key).trim().isEmpty()) {
					o.addProperty(key, s(in, key).trim());
				}
			}
			return null;
		});

		ApiServer.method("GetCustomerScenicSpotSigns", c -> {
			String no = c.get("customerSysNo");
			JsonObject u = no.matches("0?") ? c.user() : store().find("Users", "SysNo", no);
			if (u == null) {
				throw new Fail("用户不存在");
			}
			List<JsonObject> signs = AccountApi.newestFirst(store().where("Signs", "CustomerSysNo", s(u, "SysNo")), "CreateTime");
			JsonObject o = new JsonObject();
			o.addProperty("CustomerSysNo", s(u, "SysNo"));
			o.addProperty("CustomerID", s(u, "NickName").isEmpty() ? s(u, "CustomerID") : s(u, "NickName"));
			o.addProperty("PortraitImgSrc", s(u, "PortraitImgSrc"));
			o.addProperty("ScenicSpotSignNum", String.valueOf(signs.size()));
			o.add("ScenicSpotSignList", Store.array(signs));
			return o;
		});
		ApiServer.method("GetNewsDetail", c -> {
			List<JsonObject> news = c.get("sysNo").isEmpty()
					? AccountApi.newestFirst(store().where("News", "TypeId", c.get("noticeType")), "CreateDate")
					: store().where("News", "SysNo", c.get("sysNo"));
			if (news.isEmpty()) {
				throw new Fail("暂无资讯");
			}
			return news.get(0);
		});
		// The shared footprint link (WebService.getJdOrder(..., "1")) opens the same pages in a browser.
		ApiServer.route("/web/", ex -> {
			File f = new File("src/main/assets/souvenir", ex.getRequestURI().getPath().substring("/web".length()));
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			String name = f.getName();
			ex.getResponseHeaders().add("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".js") ? "text/javascript" : "text/css");
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		});
	}

	static Store store() {
		return ApiServer.store();
	}

	private static JsonObject productOf(String sysNo) {
		JsonObject p = store().find("Products", "SysNo", sysNo);
		if (p == null) {
			throw new Fail("商品不存在");
		}
		return p;
	}

	/** A product with its brand's name. */
	private static JsonObject product(JsonObject p) {
		JsonObject o = p.deepCopy();
		JsonObject brand = store().find("Brands", "SysNo", s(p, "ManufacturerSysNo"));
		o.addProperty("ManufacturerName", brand == null ? "" : s(brand, "ManufacturerName"));
		return o;
	}

	private static JsonArray products(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject p : rows) {
			a.add(product(p));
		}
		return a;
	}

	/** The customer's record of that kind whose key holds value, or null. */
	private static JsonObject mine(JsonObject u, String kind, String key, String value) {
		for (JsonObject o : store().where(kind, key, value)) {
			if (s(o, "CustomerSysNo").equals(s(u, "SysNo"))) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject record(JsonObject u, String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("CustomerSysNo", s(u, "SysNo"));
		o.addProperty(key, value);
		o.addProperty("CreateTime", now());
		return o;
	}

	/** The products of the customer's records of that kind (browse history, favourites), newest first. */
	private static List<JsonObject> listed(JsonObject u, String kind) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : AccountApi.newestFirst(store().where(kind, "CustomerSysNo", s(u, "SysNo")), "CreateTime")) {
			JsonObject p = store().find("Products", "SysNo", s(r, "ProductSysNo"));
			if (p != null) {
				JsonObject o = product(p);
				o.addProperty("CreateTime", s(r, "CreateTime"));
				rows.add(o);
			}
		}
		return rows;
	}

	private static void quantity(JsonObject line, JsonObject product, int qty) {
		if (qty > Store.num(s(product, "OnlineQty"), 0)) {
			throw new Fail(s(product, "ProductName") + "库存不足");
		}
		line.addProperty("Quantity", String.valueOf(qty));
	}

	/** The cart's lines as CarEntity (ProductSysNo, Quantity). */
	private static JsonArray entries(JsonObject u) {
		JsonArray car = new JsonArray();
		for (JsonObject line : store().where("ShoppingCarts", "CustomerSysNo", s(u, "SysNo"))) {
			JsonObject e = new JsonObject();
			e.addProperty("ProductSysNo", s(line, "ProductSysNo"));
			e.addProperty("Quantity", s(line, "Quantity"));
			car.add(e);
		}
		return car;
	}

	private static JsonObject cart(JsonObject u) {
		JsonArray items = new JsonArray();
		double sum = 0;
		int count = 0;
		for (JsonElement e : entries(u)) {
			JsonObject item = product(productOf(s(e.getAsJsonObject(), "ProductSysNo")));
			int qty = Store.num(s(e.getAsJsonObject(), "Quantity"), 1);
			item.addProperty("ProductSysNo", s(item, "SysNo"));
			item.addProperty("Quantity", String.valueOf(qty));
			sum += amount(item, "CurrentPrice") * qty;
			count += qty;
			items.add(item);
		}
		JsonObject cart = new JsonObject();
		cart.add("CarList", items);
		cart.addProperty("TotalQty", String.valueOf(count));
		cart.addProperty("TotalAmt", money(sum));
		return cart;
	}

	/** The entry of types with that SysNo, or the checked one when sysNo is empty. */
	private static JsonObject choose(JsonArray types, String sysNo) {
		for (JsonElement e : types) {
			JsonObject t = e.getAsJsonObject();
			if (sysNo.isEmpty() ? "1".equals(s(t, "IsCheck")) : s(t, "SysNo").equals(sysNo)) {
				return t;
			}
		}
		return null;
	}

	/** GetOrderConfirmInfoEntity for the customer's cart, priced for the chosen ship type. */
	private static JsonObject confirm(JsonObject u, String shipTypeSysNo) {
		JsonArray car = entries(u);
		if (car.size() == 0) {
			throw new Fail("购物车是空的");
		}
		JsonObject info = OrderApi.confirmInfo(u, car);
		JsonObject ship = choose(info.getAsJsonArray("ShipTypes"), shipTypeSysNo);
		if (ship == null) {
			throw new Fail("请选择配送方式");
		}
		double total = amount(info, "SOAmt") + amount(ship, "ShipPrice") - amount(info, "CouponAmt") - amount(info, "ApiPayAmt")
				- amount(info.getAsJsonObject("OrderFliportCardInfo"), "TotalFliportCardAmt");
		info.addProperty("ShipTypeSysNo", s(ship, "SysNo"));
		info.addProperty("ShipPrice", money(amount(ship, "ShipPrice")));
		info.addProperty("TotalAmt", money(Math.max(0, total)));
		return info;
	}

	/** Marks the codes chosen at checkout as used and clears the choice. */
	private static void use(JsonObject chosen, String choice, String kind, String key, String flag) {
		for (JsonElement code : chosen.getAsJsonArray(choice)) {
			store().find(kind, key, code.getAsString()).addProperty(flag, "1");
		}
		chosen.add(choice, new JsonArray());
	}
}
