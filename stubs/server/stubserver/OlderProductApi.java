// Stub server endpoints of the older body's product screens (categories, brands, products, actions, packs, barcodes,
// comments, favourites, cart): part of OlderApi's /service/ methods, on the same store.
package stubserver;

import static stubserver.ApiServer.store;
import static stubserver.Store.num;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Fail;

/**
 * Registers the product, brand, comment, pack and cart-adding methods, turning store records into
 * the older shapes through product, brand and pack. product merges a Products record with its
 * MallProducts fields from extra, and its rating averages only the reviews of type 0.
 * searchProducts filters with inCategory, which also matches a category's children, then sorts by
 * price, newness, comment count or units sold across Orders, and page cuts out the requested page.
 * addToCart adds quantities to the member's ShoppingCarts lines through keep only when a user is
 * given; the order methods' cart handlers then read those lines.
 */
class OlderProductApi {

	static void register(Map<String, OlderApi.Method> methods) {
		methods.put("loadCategories", (in, user, ex) -> store().list("MallCategories"));
		methods.put("loadBrands", (in, user, ex) -> {
			int category = num(s(in, "categoryId"), 0);
			JsonArray list = new JsonArray();
			for (JsonObject b : store().all("Brands")) {
				boolean inCategory = category <= 0;
				for (JsonObject p : store().where("Products", "ManufacturerSysNo", s(b, "SysNo"))) {
					inCategory |= inCategory(p, category);
				}
				if (inCategory) {
					list.add(brand(b));
				}
			}
			return list;
		});
		methods.put("loadBrand", (in, user, ex) -> brand(found(store().find("Brands", "SysNo", s(in, "id")))));
		methods.put("searchProducts", (in, user, ex) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject p : store().all("Products")) {
				JsonObject o = product(p);
				String text = s(p, "ProductName") + s(p, "BriefName") + s(p, "PromotionWord");
				int price = num(s(o, "price"), 0);
				if (inCategory(p, num(s(in, "categoryId"), 0))
						&& (num(s(in, "brandId"), 0) <= 0 || s(in, "brandId").equals(s(p, "ManufacturerSysNo")))
						&& (s(in, "brand").isEmpty() || brandName(p).contains(s(in, "brand")))
						&& (s(in, "keyword").isEmpty() || text.contains(s(in, "keyword")))
						&& (num(s(in, "maxPrice"), 0) <= 0 || price >= num(s(in, "minPrice"), 0) && price <= num(s(in, "maxPrice"), 0))) {
					rows.add(o);
				}
			}
			// price order 1 is cheapest first, 2 dearest first; else 2 newest, 3 most commented, others best selling
			int priceSort = num(s(in, "priceSort"), 0);
			int sort = num(s(in, "sortCategory"), 0);
			Comparator<JsonObject> order = priceSort > 0 ? Comparator.comparingInt(o -> num(s(o, "price"), 0))
					: sort == 2 ? Comparator.comparingInt(o -> -num(s(o, "id"), 0))
					: sort == 3 ? Comparator.comparingInt(o -> -num(s(o, "commentCount"), 0))
					: Comparator.comparingInt(o -> -sold(s(o, "id")));
			rows.sort(priceSort == 2 ? order.reversed() : order);
			return page(rows, in.has("paging") ? in.getAsJsonObject("paging") : new JsonObject());
		});
		methods.put("loadProduct", (in, user, ex) -> product(found(store().find("Products", "SysNo", s(in, "id")))));
		methods.put("loadRecommendedProducts", (in, user, ex) -> {
			JsonArray list = new JsonArray();
			for (JsonObject p : store().all("Products")) {
				if (Store.flag(extra(p), "recommend")) {
					list.add(product(p));
				}
			}
			return list;
		});
		methods.put("addFavorite", (in, user, ex) -> {
			String customer = s(OlderApi.loggedIn(user), "SysNo");
			found(store().find("Products", "SysNo", s(in, "id")));
			for (JsonObject w : store().where("Wishes", "CustomerSysNo", customer)) {
				if (s(w, "ProductSysNo").equals(s(in, "id"))) {
					return null;
				}
			}
			JsonObject w = new JsonObject();
			w.addProperty("CustomerSysNo", customer);
			w.addProperty("ProductSysNo", s(in, "id"));
			w.addProperty("CreateTime", Store.now());
			store().list("Wishes").add(w);
			return null;
		});
		methods.put("loadAction", (in, user, ex) -> {
			JsonObject a = found(store().find("MallActions", "id", s(in, "id")));
			JsonObject o = new JsonObject();
			o.add("title", a.get("title"));
			o.add("backgroundColor", a.get("backgroundColor"));
			o.add("itemStyle", a.get("itemStyle"));
			JsonArray options = new JsonArray();
			for (JsonElement id : a.getAsJsonArray("productIds")) {
				options.add(product(store().find("Products", "SysNo", id.getAsString())));
			}
			o.add("options", options);
			return o;
		});
		methods.put("searchBarcode", (in, user, ex) -> {
			JsonObject o = new JsonObject();
			JsonArray similar = new JsonArray();
			JsonObject found = null;
			for (JsonObject p : store().all("Products")) {
				if (s(extra(p), "barcode").equals(s(in, "barcode"))) {
					found = p;
					o.add("product", product(p));
				}
			}
			for (JsonObject p : store().all("Products")) {
				if (found != null && p != found && s(extra(p), "categoryId").equals(s(extra(found), "categoryId"))) {
					similar.add(product(p));
				}
			}
			o.add("similarProducts", similar);
			return o;
		});
		methods.put("addToCart", (in, user, ex) -> {
			JsonArray lines = new JsonArray();
			int total = 0;
			for (JsonElement e : in.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				JsonObject p = found(store().find("Products", "SysNo", s(item.getAsJsonObject("giftOption"), "id")));
				int quantity = num(s(item, "quantity"), 0);
				if (quantity <= 0 || quantity > num(s(p, "OnlineQty"), 0)) {
					throw new Fail(s(p, "ProductName") + "库存不足");
				}
				JsonObject line = new JsonObject();
				line.add("giftOption", product(p));
				line.addProperty("quantity", quantity);
				line.addProperty("itemType", num(s(item, "itemType"), 1));
				lines.add(line);
				total += quantity * num(s(line.getAsJsonObject("giftOption"), "price"), 0);
				if (user != null) {
					keep(s(user, "SysNo"), s(p, "SysNo"), quantity);
				}
			}
			JsonObject entry = new JsonObject();
			entry.add("items", lines);
			JsonObject summary = new JsonObject();
			summary.addProperty("total", total);
			entry.add("summary", summary);
			return entry;
		});
		methods.put("loadCommentProducts", (in, user, ex) -> {
			String customer = s(OlderApi.loggedIn(user), "SysNo");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			List<String> seen = new ArrayList<String>();
			for (JsonObject order : store().where("Orders", "CustomerSysNo", customer)) {
				for (JsonElement e : "待评价".equals(s(order, "StatusName")) ? order.getAsJsonArray("SoItems") : new JsonArray()) {
					String id = s(e.getAsJsonObject(), "ProductSysNo");
					if (!seen.contains(id) && review(customer, id, "0") == null) {
						seen.add(id);
						rows.add(product(store().find("Products", "SysNo", id)));
					}
				}
			}
			return page(rows, in);
		});
		methods.put("loadComments", (in, user, ex) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : store().where("ProductReviews", "ReferenceSysNo", s(in, "productId"))) {
				if (s(r, "ReferenceType").equals(String.valueOf(num(s(in, "commentType"), 0)))) {
					JsonObject u = store().find("Users", "SysNo", s(r, "CustomerSysNo"));
					JsonObject c = new JsonObject();
					c.addProperty("title", s(r, "Title"));
					c.addProperty("content", s(r, "Content1"));
					c.addProperty("rating", num(s(r, "Score"), 0));
					c.addProperty("userName", u == null ? "" : s(u, "NickName"));
					c.addProperty("time", s(r, "CreateDate"));
					rows.add(0, c);
				}
			}
			return page(rows, in.has("paging") ? in.getAsJsonObject("paging") : new JsonObject());
		});
		methods.put("updateComment", (in, user, ex) -> {
			String customer = s(OlderApi.loggedIn(user), "SysNo");
			String type = store().find("MallPacks", "id", s(in, "productId")) != null ? "1" : "0";
			JsonObject r = review(customer, s(in, "productId"), type);
			if (r == null) {
				r = new JsonObject();
				r.addProperty("ReferenceSysNo", s(in, "productId"));
				r.addProperty("ReferenceType", type);
				r.addProperty("CustomerSysNo", customer);
				store().add("ProductReviews", r);
			}
			r.addProperty("Title", s(in, "title"));
			r.addProperty("Content1", s(in, "content"));
			r.addProperty("Score", String.valueOf(Math.round(Float.parseFloat(s(in, "rating")))));
			r.addProperty("CreateDate", Store.now());
			return null;
		});
		methods.put("loadPackGroups", (in, user, ex) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject g : store().all("MallPackGroups")) {
				JsonObject group = g.deepCopy();
				JsonObject packs = page(packs(s(g, "id")), new JsonObject());
				group.add("packs", packs.get("items"));
				group.add("paging", packs.get("paging"));
				rows.add(group);
			}
			return page(rows, new JsonObject());
		});
		methods.put("loadPacks", (in, user, ex) -> page(packs(s(in, "id")), in.getAsJsonObject("paging")));
		methods.put("loadPack", (in, user, ex) -> pack(found(store().find("MallPacks", "id", s(in, "id")))));
	}

	static <T> T found(T record) {
		if (record == null) {
			throw new Fail("没有找到");
		}
		return record;
	}

	/** A product's fields for the older screens, kept under MallProducts by the product's SysNo. */
	static JsonObject extra(JsonObject p) {
		JsonObject e = store().find("MallProducts", "SysNo", s(p, "SysNo"));
		return e == null ? new JsonObject() : e;
	}

	static boolean inCategory(JsonObject p, int category) {
		if (category <= 0) {
			return true;
		}
		int own = num(s(extra(p), "categoryId"), 0);
		for (JsonObject c : store().all("MallCategories")) {
			if (num(s(c, "id"), 0) == category) {
				for (JsonElement child : c.getAsJsonArray("children")) {
					if (num(s(child.getAsJsonObject(), "id"), 0) == own) {
						return true;
					}
				}
			}
		}
		return own == category;
	}

	static String brandName(JsonObject p) {
		JsonObject b = store().find("Brands", "SysNo", s(p, "ManufacturerSysNo"));
		return b == null ? "" : s(b, "ManufacturerName");
	}

	static JsonObject brand(JsonObject b) {
		JsonObject o = new JsonObject();
		o.addProperty("id", num(s(b, "SysNo"), 0));
		o.addProperty("name", s(b, "ManufacturerName"));
		o.addProperty("logo", s(b, "ManufacturerImgSrc"));
		o.addProperty("description", s(b, "Description"));
		return o;
	}

	static int fen(JsonObject o, String key) {
		return (int) Math.round(Store.amount(o, key) * 100);
	}

	/** A product as GiftOption: prices in fen, limits, stock, sale status (1 sold out, 2 on sale), rating and comments. */
	static JsonObject product(JsonObject p) {
		JsonObject e = extra(p);
		JsonObject o = new JsonObject();
		int id = num(s(p, "SysNo"), 0);
		o.addProperty("id", id);
		o.addProperty("name", s(p, "ProductName"));
		o.addProperty("subtitle", s(p, "PromotionWord"));
		o.addProperty("description", s(e, "description"));
		o.addProperty("detail", "<html><body><h3>" + s(p, "ProductName") + "</h3><p>" + s(e, "description") + "</p><img src=\""
				+ s(p, "ProductImg") + "\"/></body></html>");
		JsonArray images = new JsonArray();
		images.add(s(p, "ProductImg"));
		o.add("images", images);
		o.addProperty("url", "http://www.shop.example/product/" + id);
		o.addProperty("price", fen(p, "CurrentPrice"));
		o.addProperty("marketPrice", fen(p, "BasicPrice"));
		o.addProperty("minQuantity", num(s(e, "minQuantity"), 1));
		o.addProperty("maxQuantity", num(s(e, "maxQuantity"), 0));
		int stock = num(s(p, "OnlineQty"), 0);
		o.addProperty("stock", stock);
		o.addProperty("saleStatus", stock > 0 ? 2 : 1);
		o.addProperty("stockStatus", stock > 0 ? 2 : 1);
		int count = 0;
		int score = 0;
		for (JsonObject r : store().where("ProductReviews", "ReferenceSysNo", s(p, "SysNo"))) {
			if (num(s(r, "ReferenceType"), 0) == 0) {
				count++;
				score += num(s(r, "Score"), 0);
			}
		}
		o.addProperty("rating", count == 0 ? 0 : (float) score / count);
		o.addProperty("commentCount", count);
		return o;
	}

	static JsonObject pack(JsonObject k) {
		JsonObject o = k.deepCopy();
		o.remove("items");
		JsonArray options = new JsonArray();
		JsonArray gallery = new JsonArray();
		gallery.add(s(k, "image"));
		for (JsonElement e : k.getAsJsonArray("items")) {
			JsonObject item = product(store().find("Products", "SysNo", s(e.getAsJsonObject(), "id")));
			item.addProperty("quantity", num(s(e.getAsJsonObject(), "quantity"), 1));
			options.add(item);
			gallery.add(item.getAsJsonArray("images").get(0));
		}
		o.add("giftOptions", options);
		o.add("galleryImages", gallery);
		o.addProperty("saleStatus", num(s(k, "stock"), 0) > 0 ? 2 : 1);
		return o;
	}

	static List<JsonObject> packs(String group) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject k : store().where("MallPacks", "groupId", group)) {
			rows.add(pack(k));
		}
		return rows;
	}

	/** How many of the product the orders hold. */
	static int sold(String product) {
		int n = 0;
		for (JsonObject order : store().all("Orders")) {
			for (JsonElement e : order.has("SoItems") ? order.getAsJsonArray("SoItems") : new JsonArray()) {
				if (s(e.getAsJsonObject(), "ProductSysNo").equals(product)) {
					n += num(s(e.getAsJsonObject(), "Quantity"), 0);
				}
			}
		}
		return n;
	}

	static JsonObject review(String customer, String product, String type) {
		for (JsonObject r : store().where("ProductReviews", "CustomerSysNo", customer)) {
			if (s(r, "ReferenceSysNo").equals(product) && s(r, "ReferenceType").equals(type)) {
				return r;
			}
		}
		return null;
	}

	/** A line of the member's cart (the current API's ShoppingCarts): a product's quantity is added to its line. */
	static void keep(String customer, String product, int quantity) {
		for (JsonObject line : store().where("ShoppingCarts", "CustomerSysNo", customer)) {
			if (s(line, "ProductSysNo").equals(product)) {
				line.addProperty("Quantity", String.valueOf(num(s(line, "Quantity"), 0) + quantity));
				return;
			}
		}
		JsonObject line = new JsonObject();
		line.addProperty("CustomerSysNo", customer);
		line.addProperty("ProductSysNo", product);
		line.addProperty("Quantity", String.valueOf(quantity));
		line.addProperty("CreateTime", Store.now());
		store().list("ShoppingCarts").add(line);
	}

	/** CommentResult: the page of rows that paging (page, pageSize) names, and the paging with the totals. */
	static JsonObject page(List<JsonObject> rows, JsonObject paging) {
		int page = Math.max(num(s(paging, "page"), 1), 1);
		int size = Math.max(num(s(paging, "pageSize"), 20), 1);
		int from = Math.min(rows.size(), (page - 1) * size);
		JsonObject p = new JsonObject();
		p.addProperty("page", page);
		p.addProperty("pageSize", size);
		p.addProperty("pageCount", (rows.size() + size - 1) / size);
		p.addProperty("totalCount", rows.size());
		JsonObject result = new JsonObject();
		result.add("items", Store.array(rows.subList(from, Math.min(rows.size(), from + size))));
		result.add("paging", p);
		return result;
	}
}
