// Stub server endpoints of the older body's member screens: registration, profile, password, phone verification, regions,
// consignees (the current API's Addresses), shake coupons (won into the current API's Coupons), favourites (Wishes), feedback.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.OlderApi.loggedIn;
import static stubserver.OlderApi.member;
import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.ApiServer.Fail;

class OlderMemberApi {

	/** Shakes a member has a day. */
	static final int SHAKES = 3;

	static void register(Map<String, OlderApi.Method> methods) {
		methods.put("register", (in, user, ex) -> {
			String name = s(in, "username").trim();
			if (store().find("Users", "CustomerID", name) != null || store().find("Users", "CellPhone", name) != null) {
				throw new Fail("用户名已存在");
			}
			JsonObject u = new JsonObject();
			u.addProperty("CustomerID", name);
			u.addProperty("Password", s(in, "password"));
			u.addProperty("RegisterTime", now());
			u.addProperty("CustomerRankName", "普通会员");
			u.addProperty("TotalScore", "0");
			u.addProperty("ValidScore", "0");
			u.addProperty("BlanceAmt", "0.00");
			store().add("Users", u);
			String token = UUID.randomUUID().toString().replace("-", "");
			store().sessions.put(token, s(u, "SysNo"));
			ex.getResponseHeaders().add("Set-Cookie", ApiServer.COOKIE + "=" + token + "; path=/");
			return member(u);
		});
		methods.put("updateMember", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			u.addProperty("CustomerName", s(in, "realName"));
			if ("1".equals(s(in, "gender")) || "2".equals(s(in, "gender"))) {
				u.addProperty("Gender", "1".equals(s(in, "gender")) ? "1" : "0");
			}
			u.addProperty("CellPhone", s(in, "mobile"));
			u.addProperty("Email", s(in, "email"));
			return member(u);
		});
		methods.put("changePassword", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			if (!s(u, "Password").equals(s(in, "oldPassword"))) {
				throw new Fail("原密码错误");
			}
			u.addProperty("Password", s(in, "newPassword"));
			return null;
		});
		methods.put("sendVerificationCode", (in, user, ex) -> {
			loggedIn(user);
			store().sendSms(s(in, "phone"));
			return null;
		});
		methods.put("verifyMobile", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			store().checkSms(s(in, "phone"), s(in, "code"));
			u.addProperty("ConfirmPhone", s(in, "phone"));
			return null;
		});

		methods.put("loadAreas", (in, user, ex) -> {
			String parent = s(in, "parentId").replaceAll("\\.0$", "");
			JsonArray areas = new JsonArray();
			if (parent.equals("0")) {
				for (JsonObject p : store().all("Provinces")) {
					areas.add(area(p, "ProvinceName"));
				}
			}
			for (JsonObject c : store().where("Cities", "ProvinceSysNo", parent)) {
				areas.add(area(c, "CityName"));
			}
			for (JsonObject d : store().where("Districts", "CitySysNo", parent)) {
				areas.add(area(d, "DistrictName"));
			}
			return areas;
		});
		methods.put("saveConsignee", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			JsonObject a = s(in, "id").isEmpty() ? store().add("Addresses", new JsonObject()) : address(u, in);
			a.addProperty("CustomerSysNo", s(u, "SysNo"));
			a.addProperty("Name", s(in, "name"));
			a.addProperty("CellPhone", s(in, "mobile"));
			a.addProperty("Address", s(in, "address"));
			a.addProperty("DetailAddress", s(in, "detailAddress"));
			a.addProperty("Zip", s(in, "zip"));
			String areaId = s(in, "areaId").replaceAll("\\.0$", "");
			JsonObject d = store().find("Districts", "SysNo", areaId);
			a.addProperty("AreaSysNo", areaId);
			a.addProperty("AreaName", d == null ? s(in, "areaName")
					: s(d, "ProvinceName") + " " + s(d, "CityName") + " " + s(d, "DistrictName"));
			if (!a.has("IsDefault")) {
				a.addProperty("IsDefault", "-1");
			}
			in.addProperty("id", Store.num(s(a, "SysNo"), 0));
			return in;
		});
		methods.put("setDefaultConsignee", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			JsonObject a = address(u, in);
			for (JsonObject other : store().where("Addresses", "CustomerSysNo", s(u, "SysNo"))) {
				other.addProperty("IsDefault", other == a ? "0" : "-1");
			}
			in.addProperty("isDefault", true);
			return in;
		});
		methods.put("deleteConsignee", (in, user, ex) -> {
			store().remove("Addresses", address(loggedIn(user), in));
			return null;
		});

		methods.put("loadShakeInfo", (in, user, ex) -> {
			JsonObject shakes = shakes(loggedIn(user));
			return shakeCoupon(shakes, s(user, "ConfirmPhone").isEmpty() ? -2 : 0);
		});
		methods.put("shake", (in, user, ex) -> {
			JsonObject shakes = shakes(loggedIn(user));
			if (s(user, "ConfirmPhone").isEmpty()) {
				return shakeCoupon(shakes, -2);
			}
			int used = Store.num(s(shakes, "Used"), 0);
			if (used >= SHAKES) {
				return shakeCoupon(shakes, 4);
			}
			shakes.addProperty("Used", String.valueOf(used + 1));
			for (JsonObject prize : store().all("MallShakeCoupons")) {
				int stock = Store.num(s(prize, "Stock"), 0);
				if (stock > 0) {
					prize.addProperty("Stock", String.valueOf(stock - 1));
					JsonObject won = prize.deepCopy();
					won.addProperty("CouponCode", "S" + store().randomDigits(8));
					shakes.add("Won", won);
					JsonObject c = shakeCoupon(shakes, 3);
					c.addProperty("code", s(won, "CouponCode"));
					c.addProperty("name", s(won, "CouponName"));
					c.addProperty("price", fen(s(won, "CouponAmt")));
					c.addProperty("expireDate", s(won, "ValidTimeTo"));
					return c;
				}
			}
			JsonObject c = shakeCoupon(shakes, 1);
			c.addProperty("message", "很遗憾，这次没有摇到优惠券");
			return c;
		});
		methods.put("loadShakeCoupons", (in, user, ex) -> coupons(loggedIn(user)));
		methods.put("selectCoupon", (in, user, ex) -> {
			JsonObject shakes = shakes(loggedIn(user));
			JsonObject won = shakes.has("Won") ? shakes.getAsJsonObject("Won") : null;
			if (won == null || !s(won, "CouponCode").equals(s(in, "code"))) {
				throw new Fail("该优惠券已失效");
			}
			shakes.remove("Won");
			won.remove("Stock");
			won.addProperty("CustomerSysNo", s(user, "SysNo"));
			won.addProperty("ValidTimeFrom", now().substring(0, 10));
			won.addProperty("Status", "0");
			store().add("Coupons", won);
			return coupons(user);
		});

		methods.put("queryFavorites", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject w : store().where("Wishes", "CustomerSysNo", s(loggedIn(user), "SysNo"))) {
				JsonObject p = store().find("Products", "SysNo", s(w, "ProductSysNo"));
				JsonObject g = new JsonObject();
				g.addProperty("id", Store.num(s(p, "SysNo"), 0));
				g.addProperty("name", s(p, "ProductName"));
				g.addProperty("price", fen(s(p, "CurrentPrice")));
				g.addProperty("marketPrice", fen(s(p, "BasicPrice")));
				g.addProperty("image", s(p, "ProductImg"));
				list.add(g);
			}
			return list;
		});
		methods.put("removeFavorite", (in, user, ex) -> {
			for (JsonObject w : store().where("Wishes", "CustomerSysNo", s(loggedIn(user), "SysNo"))) {
				if (Store.num(s(w, "ProductSysNo"), -1) == Store.num(s(in, "id"), 0)) {
					store().remove("Wishes", w);
					return null;
				}
			}
			throw new Fail("该商品不在收藏夹中");
		});

		methods.put("queryFeedbacks", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : AccountApi.newestFirst(store().where("FeedBacks", "CustomerSysNo", s(loggedIn(user), "SysNo")), "CreateTime")) {
				JsonObject o = new JsonObject();
				o.addProperty("title", s(f, "Subject"));
				o.addProperty("content", s(f, "Suggest"));
				o.addProperty("reply", s(f, "Reply"));
				o.addProperty("time", s(f, "CreateTime"));
				list.add(o);
			}
			return list;
		});
		methods.put("updateFeedback", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			if (s(in, "title").trim().isEmpty() || s(in, "content").trim().isEmpty()) {
				throw new Fail("请填写反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("Subject", s(in, "title"));
			f.addProperty("Suggest", s(in, "content"));
			f.addProperty("CustomerSysNo", s(u, "SysNo"));
			f.addProperty("CreateTime", now());
			store().add("FeedBacks", f);
			return null;
		});
	}

	private static JsonObject area(JsonObject record, String nameKey) {
		JsonObject a = new JsonObject();
		a.addProperty("id", Store.num(s(record, "SysNo"), 0));
		a.addProperty("name", s(record, nameKey));
		return a;
	}

	private static JsonObject address(JsonObject u, JsonObject consignee) {
		for (JsonObject a : store().where("Addresses", "SysNo", s(consignee, "id").replaceAll("\\.0$", ""))) {
			if (s(a, "CustomerSysNo").equals(s(u, "SysNo"))) {
				return a;
			}
		}
		throw new Fail("地址不存在");
	}

	/** The member's shake record of today (a new day starts with no shakes used). */
	private static JsonObject shakes(JsonObject u) {
		String today = now().substring(0, 10);
		JsonObject r = store().find("MallShakes", "CustomerSysNo", s(u, "SysNo"));
		if (r == null || !s(r, "Date").equals(today)) {
			if (r != null) {
				store().remove("MallShakes", r);
			}
			r = new JsonObject();
			r.addProperty("CustomerSysNo", s(u, "SysNo"));
			r.addProperty("Date", today);
			r.addProperty("Used", "0");
			store().list("MallShakes").add(r);
		}
		return r;
	}

	private static JsonObject shakeCoupon(JsonObject shakes, int status) {
		JsonObject c = new JsonObject();
		c.addProperty("status", status);
		c.addProperty("totalCount", SHAKES);
		c.addProperty("usedCount", Store.num(s(shakes, "Used"), 0));
		return c;
	}

	private static JsonArray coupons(JsonObject u) {
		JsonArray list = new JsonArray();
		for (JsonObject coupon : store().where("Coupons", "CustomerSysNo", s(u, "SysNo"))) {
			JsonObject o = OrderApi.coupon(coupon);
			JsonObject c = new JsonObject();
			c.addProperty("code", s(o, "CouponCode"));
			c.addProperty("name", s(o, "CouponName"));
			c.addProperty("price", fen(s(o, "CouponAmt")));
			c.addProperty("expireDate", s(o, "ValidTimeTo"));
			c.addProperty("status", Store.num(s(o, "Status"), 0));
			list.add(c);
		}
		return list;
	}

	private static int fen(String yuan) {
		return (int) Math.round(Double.parseDouble(yuan.isEmpty() ? "0" : yuan) * 100);
	}
}
