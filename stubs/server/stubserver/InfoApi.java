// Stub server endpoints: help centre and FAQs, basic help texts, feedback, news and notices, app configuration and the service terms.
package stubserver;

import static stubserver.Store.now;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubserver.ApiServer.Fail;

class InfoApi {

	static void register() {
		ApiServer.method("GetHelpCenter", c -> store().list("HelpCenter"));
		ApiServer.method("GetFaqs", c -> c.page(store().where("Faqs", "HelpSysNo", c.get("sysno")), "Faqs", new JsonObject()).get("Faqs"));
		ApiServer.method("GetBasicHelp", c -> {
			JsonObject help = store().find("BasicHelps", "AnotherName", c.get("anotherName"));
			if (help == null) {
				throw new Fail("暂无帮助信息");
			}
			return help;
		});
		ApiServer.method("GetFeedBackSubject", c -> store().list("FeedBackSubjects"));
		ApiServer.method("AddFeedBack", c -> {
			JsonObject in = c.json("feedBack");
			if (s(in, "Subject").trim().isEmpty()) {
				throw new Fail("请选择反馈类型");
			}
			if (s(in, "Suggest").trim().isEmpty()) {
				throw new Fail("请填写反馈内容");
			}
			JsonObject user = c.userOrNull();
			in.addProperty("CustomerSysNo", user == null ? "" : s(user, "SysNo"));
			in.addProperty("CreateTime", now());
			store().add("FeedBacks", in);
			return null;
		});
		ApiServer.method("GetNewNotices", c -> {
			JsonArray types = new JsonArray();
			for (JsonObject type : store().all("NewsTypes")) {
				List<JsonObject> news = news(s(type, "TypeId"));
				if (!news.isEmpty()) {
					JsonObject t = type.deepCopy();
					t.add("ShoppingGuideInfo", news.get(0));
					types.add(t);
				}
			}
			return types;
		});
		ApiServer.method("GetTypeNews", c -> c.page(news(c.get("typeId")), "NewsList", new JsonObject()));
		ApiServer.method("GetAppConfigInfo", c -> {
			JsonObject config = store().find("AppConfigs", "AppType", c.get("AppType"));
			if (config == null) {
				throw new Fail("未知的应用类型");
			}
			return config;
		});
		ApiServer.method("GetServiceProvision", c -> new ApiServer.Reply(true, null, s(store().config(), "ServiceProvision")));
	}

	static Store store() {
		return ApiServer.store();
	}

	private static List<JsonObject> news(String typeId) {
		return AccountApi.newestFirst(store().where("News", "TypeId", typeId), "CreateDate");
	}
}
