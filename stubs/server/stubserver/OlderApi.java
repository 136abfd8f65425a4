// Stub server endpoints of the older body's API: POST /service/<method> with a JSON body, answered with JSON in the
// field names of the app's model classes (cn.com.mivemex.mall.model), or an HTTP error with {"error": "..."}.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.ApiServer.Fail;

class OlderApi {

	/** One method: the request body and the logged-in customer (or null) give the answer. */
	interface Method {
		JsonElement call(JsonObject request, JsonObject user, HttpExchange ex);
	}

	private static final Map<String, Method> methods = new HashMap<String, Method>();

	static void register() {
		ApiServer.route("/service/", OlderApi::handle);
		methods.put("loadCities", (in, user, ex) -> store().list("MallCities"));
		OlderMemberApi.register(methods);
		OlderProductApi.register(methods);
		OlderMoreApi.register(methods);
		OlderSplashApi.register(methods);
		OlderTravelApi.register(methods);
		methods.put("login", (in, user, ex) -> {
			String name = s(in, "username").trim();
			JsonObject u = store().find("Users", "CustomerID", name);
			if (u == null) {
				u = store().find("Users", "CellPhone", name);
			}
			if (u == null || !s(u, "Password").equals(s(in, "password"))) {
				throw new Fail("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			store().sessions.put(token, s(u, "SysNo"));
			ex.getResponseHeaders().add("Set-Cookie", ApiServer.COOKIE + "=" + token + "; path=/");
			return member(u);
		});
		methods.put("loadConsignees", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : store().where("Addresses", "CustomerSysNo", s(loggedIn(user), "SysNo"))) {
				JsonObject c = new JsonObject();
				c.addProperty("id", Store.num(s(a, "SysNo"), 0));
				c.addProperty("name", s(a, "Name"));
				c.addProperty("mobile", s(a, "CellPhone"));
				c.addProperty("phone", s(a, "CellPhone"));
				c.addProperty("address", s(a, "Address"));
				c.addProperty("detailAddress", s(a, "DetailAddress"));
				c.addProperty("zip", s(a, "Zip"));
				c.addProperty("areaId", Store.num(s(a, "AreaSysNo"), 0));
				c.addProperty("areaName", s(a, "AreaName"));
				JsonObject district = store().find("Districts", "SysNo", s(a, "AreaSysNo"));
				c.addProperty("province", district == null ? "" : s(district, "ProvinceName"));
				c.addProperty("city", district == null ? "" : s(district, "CityName"));
				c.addProperty("isDefault", "0".equals(s(a, "IsDefault")));
				c.addProperty("sourceType", 2);
				c.addProperty("type", consigneeType(a));
				list.add(c);
			}
			return list;
		});
		OlderOrderApi.register(methods);
		methods.put("loadDeliveryInfo", (in, user, ex) -> {
			JsonObject d = store().find("MallDeliveries", "deliveryNo", s(in, "deliveryNo"));
			if (d == null) {
				throw new Fail("没有该运单的物流信息");
			}
			return d.get("content");
		});
	}

	/** A consignee's type: 1 at home (its area one of the store's districts, all in China), 2 abroad. */
	static int consigneeType(JsonObject address) {
		return store().find("Districts", "SysNo", s(address, "AreaSysNo")) == null ? 2 : 1;
	}

	static JsonObject member(JsonObject u) {
		JsonObject m = new JsonObject();
		m.addProperty("id", Store.num(s(u, "SysNo"), 0));
		m.addProperty("username", s(u, "CustomerID"));
		m.addProperty("realName", s(u, "CustomerName"));
		// The store holds the current codes (1 male, 0 female); the older body knows 1 male, 2 female.
		m.addProperty("gender", "1".equals(s(u, "Gender")) ? 1 : "0".equals(s(u, "Gender")) ? 2 : 0);
		m.addProperty("mobile", s(u, "CellPhone"));
		m.addProperty("verifiedMobile", s(u, "ConfirmPhone"));
		m.addProperty("email", s(u, "Email"));
		m.addProperty("credit", Store.num(s(u, "ValidScore"), 0));
		return m;
	}

	static JsonObject loggedIn(JsonObject user) {
		if (user == null) {
			throw new Fail("用户未登录");
		}
		return user;
	}

	private static void handle(HttpExchange ex) throws IOException {
		Method method = methods.get(ex.getRequestURI().getPath().substring("/service/".length()));
		if (method == null) {
			send(ex, 404, error("no method " + ex.getRequestURI().getPath()));
			return;
		}
		JsonElement body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
		synchronized (ApiServer.class) {
			JsonElement answer;
			try {
				answer = method.call(request, user(ex), ex);
			} catch (Fail f) {
				send(ex, 400, error(f.getMessage()));
				return;
			}
			send(ex, 200, answer == null ? JsonNull.INSTANCE : answer);
		}
	}

	private static JsonObject user(HttpExchange ex) {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookies == null ? new String[0] : cookies.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(ApiServer.COOKIE) && store().sessions.containsKey(kv[1])) {
				return store().find("Users", "SysNo", store().sessions.get(kv[1]));
			}
		}
		return null;
	}

	private static JsonObject error(String message) {
		JsonObject e = new JsonObject();
		e.addProperty("error", message);
		return e;
	}

	private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
