// Stub server endpoints of the older body's more, help and raiders screens (FAQs, hot spots, travel strategies,
// recently viewed products): part of OlderApi's /service/ methods, served from the current API's records.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.OlderProductApi.found;
import static stubserver.Store.num;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OlderMoreApi {

	static void register(Map<String, OlderApi.Method> methods) {
		methods.put("loadFaqs", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : store().all("Faqs")) {
				list.add(faq(f));
			}
			return list;
		});
		methods.put("loadFaq", (in, user, ex) -> faq(found(store().find("Faqs", "SysNo", s(in, "sysno")))));
		// hot spots are the news, newest first
		methods.put("loadHotSpots", (in, user, ex) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject n : store().all("News")) {
				rows.add(hotSpot(n));
			}
			rows.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
			return OlderProductApi.page(rows, in);
		});
		methods.put("loadHotSpot", (in, user, ex) -> hotSpot(found(store().find("News", "SysNo", s(in, "id")))));
		// travel strategies are the travel guides, their categories the guides' tags
		methods.put("loadStrategyCategories", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : store().all("TravelTags")) {
				JsonObject c = new JsonObject();
				c.addProperty("id", num(s(t, "SysNo"), 0));
				c.addProperty("name", s(t, "TagName"));
				list.add(c);
			}
			return list;
		});
		methods.put("loadStrategies", (in, user, ex) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject t : store().all("Travels")) {
				if (Store.contains(t, "TagSysNos", s(in, "categoryId"))) {
					rows.add(strategy(t));
				}
			}
			return OlderProductApi.page(rows, in.has("paging") ? in.getAsJsonObject("paging") : new JsonObject());
		});
		methods.put("loadStrategy", (in, user, ex) -> {
			JsonObject t = found(store().find("Travels", "SysNo", s(in, "id")));
			JsonObject spot = store().find("ScenicSpots", "SysNo", s(t, "ScenicSpotSysNo"));
			JsonObject o = strategy(t);
			o.addProperty("content", "<h3>" + s(t, "Title") + "</h3><img src=\"" + s(t, "TravelImgSrc") + "\"/><p>"
					+ s(t, "Describe") + "</p><p>" + (spot == null ? "" : s(spot, "Content")) + "</p>");
			JsonArray products = new JsonArray();
			for (JsonElement id : spot == null || !spot.has("ProductSysNos") ? new JsonArray() : spot.getAsJsonArray("ProductSysNos")) {
				JsonObject p = store().find("Products", "SysNo", id.getAsString());
				if (p != null) {
					products.add(OlderProductApi.product(p));
				}
			}
			o.add("products", products);
			return o;
		});
		methods.put("loadRecentItems", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonElement id : in.has("ids") ? in.getAsJsonArray("ids") : new JsonArray()) {
				JsonObject p = store().find("Products", "SysNo", String.valueOf(num(id.getAsString(), 0)));
				if (p != null) {
					list.add(OlderProductApi.product(p));
				}
			}
			return list;
		});
	}

	static JsonObject faq(JsonObject f) {
		JsonObject o = new JsonObject();
		o.addProperty("sysno", num(s(f, "SysNo"), 0));
		o.addProperty("question", s(f, "Question"));
		o.addProperty("answer", s(f, "Answer"));
		return o;
	}

	static JsonObject hotSpot(JsonObject n) {
		JsonObject o = new JsonObject();
		o.addProperty("id", num(s(n, "SysNo"), 0));
		o.addProperty("title", s(n, "Title"));
		o.addProperty("date", s(n, "CreateDate"));
		o.addProperty("content", "<h3>" + s(n, "Title") + "</h3><p>" + s(n, "Content") + "</p>");
		return o;
	}

	static JsonObject strategy(JsonObject t) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(t, "SysNo"));
		o.addProperty("title", s(t, "Title"));
		o.addProperty("summary", s(t, "Describe"));
		return o;
	}
}
