// Stub server endpoints: login, registration, verification codes, passwords, the customer's profile, addresses, regions, favourites, points and balance.
package stubserver;

import static stubserver.Store.amount;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.Fail;

class AccountApi {

	static void register() {
		ApiServer.method("Login", c -> {
			JsonObject u = byLoginName(c.get("username").trim());
			if (u == null || !s(u, "Password").equals(c.get("password").trim())) {
				throw new Fail("失败：用户名或密码错误");
			}
			u.addProperty("LastLoginTime", now().substring(0, 10).replace("-", ""));
			c.login(u);
			return out(u, c);
		});
		ApiServer.method("CheckCustomerByCustomerId", c -> {
			boolean exists = byLoginName(c.get("customerId").trim()) != null;
			return new ApiServer.Reply(true, exists, exists ? "该手机号已注册" : "");
		});
		ApiServer.method("GetRegstierMobile", c -> {
			String mobile = c.get("mobile").trim();
			if (byLoginName(mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			store().sendSms(mobile);
			return null;
		});
		ApiServer.method("CustomerFastRegister", c -> {
			String mobile = c.get("mobile").trim();
			if (byLoginName(mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			if (c.get("Pwd").trim().length() < 6) {
				throw new Fail("请输入6-20个英文字母或数字");
			}
			store().checkSms(mobile, c.get("checkCode").trim());
			JsonObject u = new JsonObject();
			for (String key : new String[] { "CustomerID", "CustomerName", "NickName", "CellPhone", "ConfirmPhone" }) {
				u.addProperty(key, mobile);
			}
			u.addProperty("Password", c.get("Pwd").trim());
			u.addProperty("RegisterTime", now());
			u.addProperty("LastLoginTime", now().substring(0, 10).replace("-", ""));
			u.addProperty("CustomerRankName", "普通会员");
			u.addProperty("TotalScore", "0");
			u.addProperty("ValidScore", "0");
			u.addProperty("BlanceAmt", "0.00");
			store().add("Users", u);
			c.login(u);
			return new ApiServer.Reply(true, out(u, c), "注册成功");
		});
		ApiServer.method("ChangeCustomerPwd", c -> {
			JsonObject u = c.user();
			if (!s(u, "Password").equals(c.get("oldPwd").trim())) {
				throw new Fail("原密码错误");
			}
			u.addProperty("Password", c.get("newPwd").trim());
			return null;
		});
		ApiServer.method("SendCustomerSMS", c -> {
			c.user();
			store().sendSms(c.get("cellphone").trim());
			return null;
		});
		ApiServer.method("BindMobile", c -> {
			JsonObject u = c.user();
			store().checkSms(c.get("cellphone").trim(), c.get("code").trim());
			u.addProperty("ConfirmPhone", c.get("cellphone").trim());
			return null;
		});
		ApiServer.method("GetForgetPwdCode", c -> {
			JsonObject u = store().find("Users", "CellPhone", c.get("cellPhone").trim());
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			store().sendSms(s(u, "CellPhone"));
			return forgetPwd(u, "");
		});
		ApiServer.method("CellPhoneCodeCheck", c -> {
			JsonObject u = store().find("Users", "CellPhone", c.get("cellPhone").trim());
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			store().checkSms(s(u, "CellPhone"), c.get("code").trim());
			store().verified.add(s(u, "CustomerID"));
			return forgetPwd(u, c.get("code").trim());
		});
		ApiServer.method("ChangePassword", c -> {
			JsonObject u = store().find("Users", "CustomerID", c.get("customerId"));
			if (u == null || !store().verified.remove(c.get("customerId"))) {
				throw new Fail("请先验证手机号");
			}
			u.addProperty("Password", c.get("password").trim());
			return null;
		});
		ApiServer.method("GetESBVerify", c -> {
			c.user();
			store().sendSms(c.get("Mobile").trim());
			return new ApiServer.Reply(true, null, "验证码已发送至" + c.get("Mobile").trim());
		});
		ApiServer.method("ESBBind", c -> {
			JsonObject u = c.user();
			store().checkSms(c.get("mobile").trim(), c.get("code").trim());
			u.addProperty("ESBMobile", c.get("mobile").trim());
			u.addProperty("ConfirmPhone", c.get("mobile").trim());
			if (s(u, "ESBLevelName").isEmpty()) {
				u.addProperty("ESBLevelName", "普卡会员");
			}
			return null;
		});
		ApiServer.method("GetCustomer", c -> out(c.user(), c));
		ApiServer.method("GetMyInfo", c -> {
			JsonObject u = c.user();
			String no = s(u, "SysNo");
			int coupons = 0;
			for (JsonObject coupon : store().where("Coupons", "CustomerSysNo", no)) {
				coupons += OrderApi.coupon(coupon).get("Status").getAsString().equals("0") ? 1 : 0;
			}
			JsonObject info = new JsonObject();
			info.addProperty("BlanceAmt", money(amount(u, "BlanceAmt")));
			info.addProperty("ValidScore", s(u, "ValidScore"));
			info.addProperty("WishNum", String.valueOf(store().where("Wishes", "CustomerSysNo", no).size()));
			info.addProperty("FavoriteBrandNum", String.valueOf(store().where("FavoriteBrands", "CustomerSysNo", no).size()));
			info.addProperty("CouponNum", String.valueOf(coupons));
			info.addProperty("UnPaymentNum", String.valueOf(OrderApi.orders(no, "2").size()));
			info.addProperty("TakeoutNum", String.valueOf(OrderApi.orders(no, "5").size()));
			info.addProperty("FreightNum", String.valueOf(OrderApi.orders(no, "6").size()));
			info.addProperty("Review", String.valueOf(OrderApi.orders(no, "4").size()));
			return info;
		});
		ApiServer.method("UpdateCustomer", c -> {
			JsonObject u = c.user();
			for (Map.Entry<String, JsonElement> e : c.json("customer").entrySet()) {
				if (!e.getKey().matches("SysNo|CustomerID|Password") && e.getValue().isJsonPrimitive()) {
					u.addProperty(e.getKey(), e.getValue().getAsString().replaceAll("\\.0$", ""));
				}
			}
			return new ApiServer.Reply(true, null, "成功");
		});
		ApiServer.method("UploadPortrait", c -> {
			JsonObject u = c.user();
			if (c.files.isEmpty()) {
				throw new Fail("请选择图片");
			}
			String url = saveFile(c.files.values().iterator().next(), "portrait" + s(u, "SysNo"));
			u.addProperty("PortraitImgSrc", url);
			return new ApiServer.Reply(true, null, url);
		});

		ApiServer.method("GetCustomerAddress", c -> store().where("Addresses", "CustomerSysNo", s(c.user(), "SysNo")));
		ApiServer.method("SaveCustomerAddressInfo", c -> {
			JsonObject u = c.user();
			JsonObject in = c.json("customerAddressInfo");
			if (s(in, "Name").trim().isEmpty() || s(in, "CellPhone").trim().isEmpty() || s(in, "Address").trim().isEmpty()) {
				throw new Fail("收货信息不完整");
			}
			JsonObject a = s(in, "SysNo").isEmpty() ? store().add("Addresses", new JsonObject()) : address(u, s(in, "SysNo"));
			a.addProperty("CustomerSysNo", s(u, "SysNo"));
			for (String key : new String[] { "Name", "CellPhone", "Address", "AreaSysNo", "AreaName", "Contact" }) {
				a.addProperty(key, s(in, key));
			}
			a.addProperty("IsDefault", "0".equals(s(in, "IsDefault")) ? "0" : "-1");
			if ("0".equals(s(a, "IsDefault"))) {
				for (JsonObject other : store().where("Addresses", "CustomerSysNo", s(u, "SysNo"))) {
					other.addProperty("IsDefault", other == a ? "0" : "-1");
				}
				u.addProperty("ReceiveName", s(a, "Name"));
				u.addProperty("ReceiveCellPhone", s(a, "CellPhone"));
				u.addProperty("ReceiveAddress", s(a, "Address"));
				u.addProperty("ReceiveAreaSysNo", s(a, "AreaSysNo"));
				u.addProperty("ReceiveAreaName", s(a, "AreaName"));
			}
			return null;
		});
		ApiServer.method("DeleteCustomerAddressInfo", c -> {
			store().remove("Addresses", address(c.user(), c.get("sysno")));
			return null;
		});
		ApiServer.method("GetProvinceList", c -> store().all("Provinces"));
		ApiServer.method("GetCityList", c -> store().where("Cities", "ProvinceSysNo", c.get("sysno")));
		ApiServer.method("GetDistrictList", c -> store().where("Districts", "CitySysNo", c.get("sysno")));

		ApiServer.method("GetCustomerFavoriteBrands", c -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : store().where("FavoriteBrands", "CustomerSysNo", s(c.user(), "SysNo"))) {
				JsonObject row = f.deepCopy();
				JsonObject brand = store().find("Brands", "SysNo", s(f, "ManufacturerSysNo"));
				row.addProperty("ManufacturerName", brand == null ? "" : s(brand, "ManufacturerName"));
				row.addProperty("ManufacturerImgSrc", brand == null ? "" : s(brand, "ManufacturerImgSrc"));
				rows.add(row);
			}
			return c.page(newestFirst(rows, "CreateTime"), "FavoriteBrands", new JsonObject());
		});
		ApiServer.method("DelFavoriteBrand", c -> {
			int removed = 0;
			Set<String> chosen = new HashSet<String>();
			for (JsonElement e : c.array("manufacturerSysNos")) {
				chosen.add(e.getAsString());
			}
			for (JsonObject f : store().where("FavoriteBrands", "CustomerSysNo", s(c.user(), "SysNo"))) {
				if (chosen.contains(s(f, "ManufacturerSysNo"))) {
					store().remove("FavoriteBrands", f);
					removed++;
				}
			}
			if (removed == 0) {
				throw new Fail("请选择要删除的品牌");
			}
			return null;
		});

		ApiServer.method("GetCustomerPointLogs", c -> {
			JsonObject u = c.user();
			JsonObject page = c.page(newestFirst(store().where("PointLogs", "CustomerSysNo", s(u, "SysNo")), "CreateTime"),
					"CustomerPoints", new JsonObject());
			page.addProperty("ValidScore", s(u, "ValidScore"));
			page.addProperty("TotalScore", s(u, "TotalScore"));
			return page;
		});
		ApiServer.method("GetCustomerBlanceAmtLogs", c -> {
			JsonObject u = c.user();
			JsonObject data = new JsonObject();
			data.addProperty("BlanceAmt", money(amount(u, "BlanceAmt")));
			data.add("CustomerBlanceAmts", Store.array(newestFirst(store().where("BalanceLogs", "CustomerSysNo", s(u, "SysNo")), "CreateTime")));
			return data;
		});
		ApiServer.method("GetESBPoint", c -> {
			c.user();
			return newestFirst(store().where("ESBPoints", "FCardNo", c.get("code")), "FDate");
		});
		ApiServer.method("GetESBAmt", c -> {
			c.user();
			return newestFirst(store().where("ESBAmts", "FCardNo", c.get("code")), "FDate");
		});
		ApiServer.method("RecordUseFliportCardInfo", c -> {
			JsonObject u = c.user();
			JsonObject card = OrderApi.fliportCard(c.get("code").trim(), c.get("pwd").trim());
			card.addProperty("Used", "1");
			card.addProperty("CustomerSysNo", s(u, "SysNo"));
			JsonObject log = new JsonObject();
			log.addProperty("CustomerSysNo", s(u, "SysNo"));
			log.addProperty("CreateTime", now());
			log.addProperty("PointLogTypeName", "尊享提货单兑换");
			log.addProperty("Memo", s(card, "CouponCode"));
			if ("Point".equals(s(card, "ExchangeType"))) {
				int points = (int) Math.round(amount(card, "Amt") * 100);
				u.addProperty("ValidScore", String.valueOf(Store.num(s(u, "ValidScore"), 0) + points));
				u.addProperty("TotalScore", String.valueOf(Store.num(s(u, "TotalScore"), 0) + points));
				log.addProperty("PointAmount", String.valueOf(points));
				log.addProperty("FOption", "1");
				store().add("PointLogs", log);
			} else {
				u.addProperty("BlanceAmt", money(amount(u, "BlanceAmt") + amount(card, "Amt")));
				log.addProperty("BlanceAmt", "+" + money(amount(card, "Amt")));
				store().add("BalanceLogs", log);
			}
			return null;
		});
	}

	static Store store() {
		return ApiServer.store();
	}

	/** The customer as UserInfo, without the password. */
	static JsonObject out(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("Password");
		return o;
	}

	/** The customer as the app stores it, with the session in UserInfo's "cookie", which the web pages send back. */
	static JsonObject out(JsonObject user, ApiServer.Call c) {
		JsonObject o = out(user);
		o.addProperty("cookie", c.session);
		return o;
	}

	static String saveFile(byte[] bytes, String stem) {
		String name = stem + "-" + store().randomDigits(8) + ".jpg";
		store().files.put(name, bytes);
		return ApiServer.URL + "/upload/" + name;
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows, final String dateKey) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, (a, b) -> s(b, dateKey).compareTo(s(a, dateKey)));
		return sorted;
	}

	private static JsonObject byLoginName(String name) {
		JsonObject u = store().find("Users", "CustomerID", name);
		return u != null || name.isEmpty() ? u : store().find("Users", "CellPhone", name);
	}

	private static JsonObject forgetPwd(JsonObject u, String code) {
		JsonObject o = new JsonObject();
		o.addProperty("SysNo", s(u, "SysNo"));
		o.addProperty("CustomerID", s(u, "CustomerID"));
		o.addProperty("CellPhone", s(u, "CellPhone"));
		o.addProperty("Code", code);
		return o;
	}

	private static JsonObject address(JsonObject u, String sysNo) {
		for (JsonObject a : store().where("Addresses", "SysNo", sysNo)) {
			if (s(a, "CustomerSysNo").equals(s(u, "SysNo"))) {
				return a;
			}
		}
		throw new Fail("地址不存在");
	}
}
