// Stub server endpoints: scenic spots, their tags, grades and signs (check-ins), footprints and praise, shops and shop groups, travel guides and share texts.
package stubserver;

import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Fail;

class MapApi {

	static void register() {
		ApiServer.method("GetScenicSpotSearch", c -> {
			JsonObject search = c.json("searchParam");
			List<JsonObject> spots = new ArrayList<JsonObject>();
			for (JsonObject spot : store().all("ScenicSpots")) {
				if (s(search, "ScenicType").isEmpty() || s(spot, "ScenicType").equals(s(search, "ScenicType"))) {
					spots.add(spot(spot));
				}
			}
			if (!Store.flag(search, "IsPaging")) {
				search.addProperty("PageSize", Math.max(spots.size(), 1));
			}
			return c.page(spots, "ScenicSpotlList", search);
		});
		ApiServer.method("GetRatedGrades", c -> store().list("RatedGrades"));
		ApiServer.method("GetScenicSpotDetails", c -> {
			JsonObject search = c.json("searchParam");
			JsonObject spot = place("ScenicSpots", s(search, "sysno"));
			JsonObject d = spot(spot);
			List<JsonObject> signs = signs("ScenicSpotSysNo", s(spot, "SysNo"));
			JsonObject page = c.page(signs, "ScenicSpotSignList", search);
			for (Map.Entry<String, JsonElement> e : page.entrySet()) {
				d.add(e.getKey(), e.getValue());
			}
			d.add("ScenicSpots", Store.array(store().where("ScenicSpots", "ParentNodeSysNo", s(spot, "SysNo"))));
			JsonArray products = new JsonArray();
			for (JsonObject p : store().all("Products")) {
				if (Store.contains(spot, "ProductSysNos", s(p, "SysNo"))) {
					products.add(p);
				}
			}
			d.add("ProductList", products);
			JsonArray shops = new JsonArray();
			for (JsonObject shop : store().where("Shops", "ScenicSpotSysNo", s(spot, "SysNo"))) {
				shops.add(shop(shop));
			}
			d.add("ScenicSpotShop", shops);
			d.add("ScenicSpotTagList", tags("ScenicSpotSysNo", s(spot, "SysNo")));
			d.addProperty("TravelNum", String.valueOf(store().where("Travels", "ScenicSpotSysNo", s(spot, "SysNo")).size()));
			return d;
		});
		ApiServer.method("GetScenicSpotSigns", c -> {
			String spot = c.get("scenicSpotSysNo");
			return c.page(signs(spot.isEmpty() ? null : "ScenicSpotSysNo", spot), "ScenicSpotSignList", new JsonObject());
		});
		ApiServer.method("SearchScenicSpots", c -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject spot : store().all("ScenicSpots")) {
				if (s(spot, "Name").contains(c.get("keyWord").trim())) {
					found.add(spot);
				}
			}
			return found;
		});
		ApiServer.method("GetHotScenicSpots", c -> {
			List<JsonObject> spots = store().all("ScenicSpots");
			Collections.sort(spots, (a, b) -> signs("ScenicSpotSysNo", s(b, "SysNo")).size() - signs("ScenicSpotSysNo", s(a, "SysNo")).size());
			return spots.subList(0, Math.min(5, spots.size()));
		});
		ApiServer.method("GetScenicSpotTags", c -> tags("ScenicSpotSysNo", c.get("scenicSpotSysNo")));
		ApiServer.method("GetScenicSpotShopTags", c -> tags("ScenicSpotShopSysNo", c.get("scenicSpotShopSysNo")));
		ApiServer.method("CreateScenicSpotSign", c -> sign(c, c.json("scenicSpotSign"), "ScenicSpots", "ScenicSpotSysNo", "ScenicSpotTags"));
		ApiServer.method("CreateScenicSpotShopSign",
				c -> sign(c, c.json("scenicSpotShopSign"), "Shops", "ScenicSpotShopSysNo", "ScenicSpotShopTags"));
		ApiServer.method("ScenicSpotSignShare", c -> {
			JsonObject u = c.user();
			JsonObject answer = new JsonObject();
			answer.addProperty("CustomerSysNo", s(u, "SysNo"));
			JsonObject reward = store().config().getAsJsonObject("ShareCoupon");
			for (JsonObject coupon : store().where("Coupons", "CustomerSysNo", s(u, "SysNo"))) {
				if (s(coupon, "CouponName").equals(s(reward, "CouponName"))) {
					return answer;
				}
			}
			JsonObject coupon = reward.deepCopy();
			coupon.addProperty("CustomerSysNo", s(u, "SysNo"));
			coupon.addProperty("CouponCode", "S" + store().randomDigits(9));
			coupon.addProperty("Status", "0");
			coupon.addProperty("ValidTimeFrom", now().substring(0, 10));
			store().add("Coupons", coupon);
			answer.addProperty("CouponName", s(coupon, "CouponName"));
			answer.addProperty("CouponAmt", s(coupon, "CouponAmt"));
			return answer;
		});
		ApiServer.method("GetScenicSpotSignShareTabs", c -> {
			JsonObject tab = store().find("ShareTabs", "ShareType", c.get("shareType"));
			if (tab == null) {
				throw new Fail("暂无分享内容");
			}
			return tab;
		});
		ApiServer.method("ScenicSpotSignPraise", c -> {
			JsonObject u = c.user();
			JsonObject sign = store().find("Signs", "SysNo", c.get("scenicSpotSignSysNo"));
			if (sign == null) {
				throw new Fail("签到不存在");
			}
			if (praised(u, sign)) {
				throw new Fail("您已经赞过了");
			}
			JsonObject praise = new JsonObject();
			praise.addProperty("SignSysNo", s(sign, "SysNo"));
			praise.addProperty("CustomerSysNo", s(u, "SysNo"));
			store().list("Praises").add(praise);
			sign.addProperty("PraiseNum", String.valueOf(Store.num(s(sign, "PraiseNum"), 0) + 1));
			return null;
		});
		ApiServer.method("GetScenicSpotSignTracks", c -> {
			JsonObject search = c.json("searchParam");
			JsonObject u = c.userOrNull();
			List<JsonObject> tracks = new ArrayList<JsonObject>();
			for (JsonObject sign : signs("ScenicSpotSysNo", null)) {
				if (s(sign, "ScenicSpotSysNo").isEmpty() || "1".equals(s(search, "IsRec")) && !"1".equals(s(sign, "IsRec"))) {
					continue;
				}
				JsonObject t = new JsonObject();
				for (String key : new String[] { "SysNo", "ScenicSpotSysNo", "CustomerSysNo", "CustomerID", "Gender", "PortraitImgSrc",
						"CreateTime", "RecTagName", "RecTagImgSrc" }) {
					t.addProperty(key, s(sign, key));
				}
				t.addProperty("PraiseNum", String.valueOf(Store.num(s(sign, "PraiseNum"), 0)));
				t.addProperty("SignNum", String.valueOf(store().where("Signs", "CustomerSysNo", s(sign, "CustomerSysNo")).size()));
				JsonArray pics = sign.getAsJsonArray("ScenicSpotSignPics");
				t.addProperty("SignPicSrc", pics == null || pics.size() == 0 ? "" : s(pics.get(0).getAsJsonObject(), "PicSrc"));
				// the app shows IsPraise true as "may still praise"
				t.addProperty("IsPraise", u == null || !praised(u, sign));
				tracks.add(t);
			}
			if ("1".equals(s(search, "OrderByType"))) {
				Collections.sort(tracks, (a, b) -> Store.num(s(b, "PraiseNum"), 0) - Store.num(s(a, "PraiseNum"), 0));
			}
			return c.page(tracks, "ScenicSpotSignTrackList", search);
		});

		ApiServer.method("GetScenicSpotShopGroup", c -> store().list("ShopGroups"));
		ApiServer.method("ScenicSpotShopSearch", c -> {
			JsonObject search = c.json("searchParam");
			List<JsonObject> shops = new ArrayList<JsonObject>();
			for (JsonObject shop : store().all("Shops")) {
				boolean match = s(search, "ScenicSpotSysNo").isEmpty() || s(search, "ScenicSpotSysNo").equals(s(shop, "ScenicSpotSysNo"));
				for (String attr : s(search, "Attrs").split(";")) {
					match &= attr.isEmpty() || Store.contains(shop, "ScenicSpotShopAttrs", attr);
				}
				if (match) {
					shops.add(shop(shop));
				}
			}
			return c.page(shops, "ScenicSpotShop", search);
		});
		ApiServer.method("GetScenicSpotShopDetails", c -> {
			JsonObject search = c.json("searchParam");
			JsonObject d = shop(place("Shops", s(search, "sysno")));
			JsonObject page = c.page(signs("ScenicSpotShopSysNo", s(d, "SysNo")), "ScenicSpotShopSignList", search);
			d.add("ScenicSpotShopSignList", page.get("ScenicSpotShopSignList"));
			return d;
		});
		ApiServer.method("GetScenicSpotShopSigns",
				c -> c.page(signs("ScenicSpotShopSysNo", c.get("scenicSpotShopSysNo")), "ScenicSpotShopSignList", new JsonObject()));

		ApiServer.method("GetTravelTags", c -> store().list("TravelTags"));
		ApiServer.method("GetTravelSearch", c -> {
			JsonObject search = c.json("searchParam");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject travel : store().all("Travels")) {
				String tag = s(search, "TagSysNo");
				String word = s(search, "KeyWord").trim();
				JsonObject spot = store().find("ScenicSpots", "SysNo", s(travel, "ScenicSpotSysNo"));
				if ((tag.isEmpty() || Store.contains(travel, "TagSysNos", tag)) && (s(travel, "Title").contains(word)
						|| s(travel, "Describe").contains(word) || spot != null && s(spot, "Name").equals(word))) {
					found.add(travel);
				}
			}
			return c.page(found, "TravelList", search);
		});
	}

	static Store store() {
		return ApiServer.store();
	}

	private static JsonObject place(String kind, String sysNo) {
		JsonObject place = store().find(kind, "SysNo", sysNo);
		if (place == null) {
			throw new Fail(kind.equals("Shops") ? "商家不存在" : "景点不存在");
		}
		return place;
	}

	/** Signs where key equals value (all when key is null), newest first. */
	private static List<JsonObject> signs(String key, String value) {
		return AccountApi.newestFirst(store().where("Signs", key, value), "CreateTime");
	}

	/** A spot as GetScenicSpotInfoEntity, its grade and sign count worked out from its signs. */
	private static JsonObject spot(JsonObject spot) {
		JsonObject o = spot.deepCopy();
		rate(o, signs("ScenicSpotSysNo", s(spot, "SysNo")));
		o.addProperty("ScenicSpotSignNum", String.valueOf(signs("ScenicSpotSysNo", s(spot, "SysNo")).size()));
		return o;
	}

	/** A shop as GetScenicSpotShopEntity, its grade, sign count and tag counts worked out from its signs. */
	private static JsonObject shop(JsonObject shop) {
		JsonObject o = shop.deepCopy();
		List<JsonObject> signs = signs("ScenicSpotShopSysNo", s(shop, "SysNo"));
		rate(o, signs);
		o.addProperty("ScenicSpotShopSignNum", String.valueOf(signs.size()));
		o.add("ScenicSpotShopTagList", tags("ScenicSpotShopSysNo", s(shop, "SysNo")));
		return o;
	}

	private static void rate(JsonObject place, List<JsonObject> signs) {
		int sum = 0;
		int count = 0;
		for (JsonObject sign : signs) {
			int grade = stars(s(sign, "RatedGradeNo"));
			sum += grade;
			count += grade > 0 ? 1 : 0;
		}
		place.addProperty("RatedGradeNo", String.valueOf(count == 0 ? 0 : Math.round((float) sum / count)));
		place.addProperty("TotalRating", String.valueOf(count));
	}

	/** The stars a grade code (RatedGrades) stands for, 0 for none. */
	static int stars(String code) {
		JsonObject grade = store().find("RatedGrades", "RatedGradeNo", code);
		return grade == null ? 0 : Store.num(s(grade, "Stars"), 0);
	}

	/** The tags of a spot or shop (TravelRelationTagsEntity), CheckNo counting the signs that chose each. */
	private static JsonArray tags(String key, String sysNo) {
		JsonArray tags = new JsonArray();
		for (JsonObject tag : sysNo.isEmpty() ? new ArrayList<JsonObject>() : store().where("SignTags", key, sysNo)) {
			int checked = 0;
			for (JsonObject sign : store().where("Signs", key, sysNo)) {
				checked += Store.contains(sign, "Tags", s(tag, "SysNo")) ? 1 : 0;
			}
			JsonObject t = tag.deepCopy();
			t.addProperty("CheckNo", String.valueOf(checked));
			tags.add(t);
		}
		return tags;
	}

	private static boolean praised(JsonObject user, JsonObject sign) {
		for (JsonObject p : store().where("Praises", "SignSysNo", s(sign, "SysNo"))) {
			if (s(p, "CustomerSysNo").equals(s(user, "SysNo"))) {
				return true;
			}
		}
		return false;
	}

	/** Stores a sign (ScenicSpotSignListEntity) with its uploaded pictures; answers CreateScenicSpotSignEntity. */
	private static JsonObject sign(Call c, JsonObject in, String kind, String placeKey, String tagsKey) {
		JsonObject u = c.user();
		JsonObject place = store().find(kind, "SysNo", s(in, placeKey));
		if (place == null) {
			throw new Fail("请选择签到地点");
		}
		if (s(in, "Describe").trim().isEmpty() && c.files.isEmpty()) {
			throw new Fail("请填写签到内容或上传图片");
		}
		JsonObject sign = new JsonObject();
		sign.addProperty(placeKey, s(place, "SysNo"));
		sign.addProperty("CustomerSysNo", s(u, "SysNo"));
		sign.addProperty("CustomerID", s(u, "NickName").isEmpty() ? s(u, "CustomerID") : s(u, "NickName"));
		sign.addProperty("Gender", s(u, "Gender"));
		sign.addProperty("PortraitImgSrc", s(u, "PortraitImgSrc"));
		sign.addProperty("Address", s(place, "Name"));
		sign.addProperty("Describe", s(in, "Describe").trim());
		sign.addProperty("RatedGradeNo", s(in, "RatedGradeNo"));
		sign.addProperty("CreateTime", now());
		sign.addProperty("PraiseNum", "0");
		JsonArray tags = new JsonArray();
		if (in.has(tagsKey)) {
			for (JsonElement t : in.getAsJsonArray(tagsKey)) {
				tags.add(s(t.getAsJsonObject(), "SysNo"));
			}
		}
		sign.add("Tags", tags);
		store().add("Signs", sign);
		JsonArray pics = new JsonArray();
		for (byte[] file : c.files.values()) {
			JsonObject pic = new JsonObject();
			pic.addProperty("PicSrc", AccountApi.saveFile(file, "sign" + s(sign, "SysNo")));
			pic.addProperty("PicName", s(pic, "PicSrc").substring(s(pic, "PicSrc").lastIndexOf('/') + 1));
			pic.addProperty("ScenicSpotSignSysNo", s(sign, "SysNo"));
			pics.add(pic);
		}
		sign.add("ScenicSpotSignPics", pics);

		int count = store().where("Signs", "CustomerSysNo", s(u, "SysNo")).size();
		JsonObject answer = new JsonObject();
		answer.addProperty("CustomerSysNo", s(u, "SysNo"));
		answer.addProperty("ScenicSpotSignNum", String.valueOf(count));
		answer.addProperty("TipTitle", "签到成功");
		answer.addProperty("TipContent", "这是您的第" + count + "次签到");
		return answer;
	}
}
