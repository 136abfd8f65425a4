// Stub server endpoints of the older body's map and travel-note screens: shops (the current API's Shops) with their
// gift options (their spot's Products) and comments (shop Signs), recommended travel notes (the current API's Travels,
// grouped by ScenicSpots and TravelTags), the travel-note upload, POST /api/apionline.asmx/OptTravelNote, and the
// cities' offline maps, GET /maps/<version>/map.zip.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.OlderApi.loggedIn;
import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ApiServer.Fail;

class OlderTravelApi {

	static void register(Map<String, OlderApi.Method> methods) {
		methods.put("loadShops", (in, user, ex) -> {
			JsonArray shops = new JsonArray();
			for (JsonObject shop : store().all("Shops")) {
				shops.add(shop(shop));
			}
			return shops;
		});
		methods.put("loadShop", (in, user, ex) -> shop(shop(s(in, "id"))));
		methods.put("loadShopComments", (in, user, ex) -> {
			List<JsonObject> comments = new ArrayList<JsonObject>();
			for (JsonObject sign : AccountApi.newestFirst(store().where("Signs", "ScenicSpotShopSysNo", s(in, "productId")), "CreateTime")) {
				JsonObject c = new JsonObject();
				c.addProperty("author", s(sign, "CustomerID"));
				c.addProperty("title", s(sign, "Title"));
				c.addProperty("content", s(sign, "Describe"));
				c.addProperty("rating", MapApi.stars(s(sign, "RatedGradeNo")));
				c.addProperty("createTime", s(sign, "CreateTime"));
				comments.add(c);
			}
			return page(comments, in.getAsJsonObject("paging"));
		});
		methods.put("addShopComment", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			JsonObject shop = shop(s(in, "shopId"));
			if (s(in, "content").trim().isEmpty() || s(in, "title").trim().isEmpty()) {
				throw new Fail("请输入评论标题和内容");
			}
			JsonObject sign = new JsonObject();
			sign.addProperty("ScenicSpotShopSysNo", s(shop, "SysNo"));
			sign.addProperty("CustomerSysNo", s(u, "SysNo"));
			sign.addProperty("CustomerID", s(u, "NickName").isEmpty() ? s(u, "CustomerID") : s(u, "NickName"));
			sign.addProperty("Address", s(shop, "Name"));
			sign.addProperty("Title", s(in, "title").trim());
			sign.addProperty("Describe", s(in, "content").trim());
			JsonObject grade = store().find("RatedGrades", "Stars", String.valueOf(Math.round(Float.parseFloat(s(in, "rating")))));
			sign.addProperty("RatedGradeNo", grade == null ? "" : s(grade, "RatedGradeNo"));
			sign.addProperty("CreateTime", now());
			sign.addProperty("PraiseNum", "0");
			sign.add("Tags", new JsonArray());
			sign.add("ScenicSpotSignPics", new JsonArray());
			store().add("Signs", sign);
			return null;
		});

		methods.put("loadRecommendData", (in, user, ex) -> {
			JsonObject data = new JsonObject();
			data.add("travelNotes", notes(null));
			return data;
		});
		methods.put("loadRecommends", (in, user, ex) -> {
			List<JsonObject> recommends = new ArrayList<JsonObject>();
			for (JsonObject spot : store().where("ScenicSpots", "ParentNodeSysNo", "0")) {
				if (notes(s(spot, "SysNo")).size() > 0) {
					JsonObject r = new JsonObject();
					r.addProperty("id", Store.num(s(spot, "SysNo"), 0));
					r.addProperty("title", s(spot, "Name"));
					r.addProperty("content", s(spot, "Describe"));
					JsonArray images = spot.getAsJsonArray("ImgSrcList");
					r.addProperty("image", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
					recommends.add(r);
				}
			}
			return page(recommends, in);
		});
		methods.put("loadRecommendSections", (in, user, ex) -> {
			JsonObject data = new JsonObject();
			JsonArray sections = new JsonArray();
			JsonArray notes = notes(s(in, "id").replaceAll("\\.0$", ""));
			for (JsonObject tag : store().all("TravelTags")) {
				JsonArray tagged = new JsonArray();
				for (JsonElement note : notes) {
					JsonObject travel = store().find("Travels", "SysNo", s(note.getAsJsonObject(), "id").replaceAll("\\.0$", ""));
					if (Store.contains(travel, "TagSysNos", s(tag, "SysNo"))) {
						tagged.add(note);
					}
				}
				if (tagged.size() > 0) {
					JsonObject section = new JsonObject();
					section.addProperty("id", Store.num(s(tag, "SysNo"), 0));
					section.addProperty("title", s(tag, "TagName"));
					section.add("travelNotes", tagged);
					sections.add(section);
				}
			}
			data.add("sections", sections);
			return data;
		});
		methods.put("syncTravelNotes", (in, user, ex) -> {
			JsonObject u = loggedIn(user);
			for (String id : s(in, "ids").split(",")) {
				JsonObject travel = store().find("Travels", "SysNo", id.trim());
				if (travel != null && s(travel, "CustomerSysNo").equals(s(u, "SysNo"))) {
					travel.addProperty("Status", "1");
				}
			}
			return null;
		});
		ApiServer.route("/api/apionline.asmx/OptTravelNote", OlderTravelApi::optTravelNote);
		ApiServer.route("/maps/", OlderTravelApi::mapArchive);
	}

	/** A city's offline map, /maps/<version>/map.zip: the version's folder with its zoom levels 0 to 2. */
	private static void mapArchive(HttpExchange ex) throws IOException {
		String version = ex.getRequestURI().getPath().split("/")[2];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < 3; i++) {
			zip.putNextEntry(new ZipEntry(version + "/" + i + "/"));
		}
		zip.close();
		ex.sendResponseHeaders(200, bytes.size());
		ex.getResponseBody().write(bytes.toByteArray());
	}

	/**
	 * The upload: form field json {"TraveItem": [...]} with one picture (file field "file") per note, in order, and the
	 * member's userId. Each note is stored (again under its Uuid) as a Travels record waiting for syncTravelNotes.
	 */
	private static void optTravelNote(HttpExchange ex) throws IOException {
		ApiServer.Call c = new ApiServer.Call(ex);
		JsonObject answer = new JsonObject();
		synchronized (ApiServer.class) {
			JsonObject u = store().find("Users", "SysNo", c.get("userId"));
			JsonArray items = c.json("json").getAsJsonArray("TraveItem");
			if (u == null || items == null) {
				answer.addProperty("success", false);
				answer.addProperty("error_msg", u == null ? "用户未登录" : "没有游记");
			} else {
				Iterator<byte[]> files = c.files.values().iterator();
				List<String> ids = new ArrayList<String>();
				for (JsonElement e : items) {
					JsonObject item = e.getAsJsonObject();
					JsonObject travel = null;
					for (JsonObject t : store().where("Travels", "Uuid", s(item, "Uuid"))) {
						travel = s(t, "CustomerSysNo").equals(s(u, "SysNo")) ? t : travel;
					}
					travel = travel != null ? travel : store().add("Travels", new JsonObject());
					travel.addProperty("CustomerSysNo", s(u, "SysNo"));
					travel.addProperty("Uuid", s(item, "Uuid"));
					travel.addProperty("Title", s(item, "Title"));
					travel.addProperty("Describe", s(item, "Content"));
					travel.addProperty("Address", s(item, "Address"));
					travel.addProperty("Longitude", s(item, "Longitude"));
					travel.addProperty("Latitude", s(item, "Latitude"));
					// "/Date(ms)/" carries the phone's wall-clock time as if it were UTC
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					format.setTimeZone(TimeZone.getTimeZone("UTC"));
					travel.addProperty("CreateTime", format.format(new Date(Long.parseLong(s(item, "CreateTime").replaceAll("\\D", "")))));
					if (files.hasNext()) {
						travel.addProperty("TravelImgSrc", AccountApi.saveFile(files.next(), "travel"));
						travel.addProperty("JumpUrl", s(travel, "TravelImgSrc"));
					}
					travel.add("TagSysNos", new JsonArray());
					travel.addProperty("Status", "0");
					ids.add(s(travel, "SysNo"));
				}
				answer.addProperty("success", true);
				answer.addProperty("data", String.join(",", ids));
				answer.addProperty("error_msg", "");
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	private static JsonObject shop(String sysNo) {
		JsonObject shop = store().find("Shops", "SysNo", sysNo.replaceAll("\\.0$", ""));
		if (shop == null) {
			throw new Fail("商家不存在");
		}
		return shop;
	}

	/** A shop as ShopInfo, with its spot's products as its gift options (GiftOption, prices in fen). */
	private static JsonObject shop(JsonObject shop) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.num(s(shop, "SysNo"), 0));
		o.addProperty("name", s(shop, "Name"));
		o.addProperty("address", s(shop, "Address"));
		o.addProperty("phone", s(shop, "Tel"));
		o.addProperty("price", s(shop, "PromotionWord"));
		JsonArray images = shop.getAsJsonArray("ImgUrl");
		o.addProperty("imageUrl", images == null || images.size() == 0 ? "" : images.get(0).getAsString());
		o.addProperty("latitude", Double.parseDouble(s(shop, "Latitude")));
		o.addProperty("longitude", Double.parseDouble(s(shop, "Longitude")));
		JsonArray gifts = new JsonArray();
		JsonObject spot = store().find("ScenicSpots", "SysNo", s(shop, "ScenicSpotSysNo"));
		for (JsonObject p : store().all("Products")) {
			if (spot != null && Store.contains(spot, "ProductSysNos", s(p, "SysNo"))) {
				JsonObject g = new JsonObject();
				g.addProperty("id", Store.num(s(p, "SysNo"), 0));
				g.addProperty("name", s(p, "ProductName"));
				g.addProperty("title", s(p, "BriefName"));
				g.addProperty("image", s(p, "ProductImg"));
				g.addProperty("price", Math.round(Double.parseDouble(s(p, "CurrentPrice")) * 100));
				g.addProperty("marketPrice", Math.round(Double.parseDouble(s(p, "BasicPrice")) * 100));
				gifts.add(g);
			}
		}
		o.add("giftOptions", gifts);
		return o;
	}

	/** The published travel notes (of a spot, or all), newest first, as TravelNote. */
	private static JsonArray notes(String spotSysNo) {
		JsonArray notes = new JsonArray();
		for (JsonObject t : AccountApi.newestFirst(store().where("Travels", spotSysNo == null ? null : "ScenicSpotSysNo", spotSysNo), "CreateTime")) {
			if (!s(t, "Status").equals("0")) {
				JsonObject spot = store().find("ScenicSpots", "SysNo", s(t, "ScenicSpotSysNo"));
				JsonObject n = new JsonObject();
				n.addProperty("id", Store.num(s(t, "SysNo"), 0));
				n.addProperty("title", s(t, "Title"));
				n.addProperty("content", s(t, "Describe"));
				n.addProperty("address", !s(t, "Address").isEmpty() || spot == null ? s(t, "Address") : s(spot, "Name"));
				n.addProperty("imagePath", s(t, "TravelImgSrc"));
				n.addProperty("latitude", s(t, "Latitude"));
				n.addProperty("longitude", s(t, "Longitude"));
				if (!s(t, "CreateTime").isEmpty()) {
					n.addProperty("createTime", s(t, "CreateTime"));
				}
				notes.add(n);
			}
		}
		return notes;
	}

	/** CommentResult: the page of rows that paging {page, pageSize} asks for, and the paging with its counts. */
	private static JsonObject page(List<JsonObject> rows, JsonObject paging) {
		int size = Math.max(Store.num(s(paging, "pageSize"), 20), 1);
		int page = Math.max(Store.num(s(paging, "page"), 1), 1);
		JsonObject result = new JsonObject();
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			items.add(rows.get(i));
		}
		result.add("items", items);
		JsonObject p = new JsonObject();
		p.addProperty("page", page);
		p.addProperty("pageSize", size);
		p.addProperty("pageCount", (rows.size() + size - 1) / size);
		p.addProperty("totalCount", rows.size());
		result.add("paging", p);
		return result;
	}
}
