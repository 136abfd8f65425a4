// Stub server endpoints of the older body's start-up, home and search screens and its notifications: the cart settings,
// banner ads, latest version, hot search keywords, and the notifications the server sends in turn (each once).
package stubserver;

import static stubserver.ApiServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class OlderSplashApi {

	static void register(Map<String, OlderApi.Method> methods) {
		methods.put("loadConfig", (in, user, ex) -> store().list("MallConfig").get(0));
		methods.put("loadAds", (in, user, ex) -> store().list("MallAds"));
		methods.put("checkVersion", (in, user, ex) -> {
			JsonArray versions = store().list("MallVersions");
			return versions.get(versions.size() - 1);
		});
		methods.put("loadHotKeywords", (in, user, ex) -> store().list("MallHotKeywords"));
		methods.put("fetchNotification", (in, user, ex) -> {
			for (JsonObject n : store().all("MallNotifications")) {
				if (!Store.flag(n, "sent")) {
					n.addProperty("sent", true);
					return n;
				}
			}
			return null;
		});
	}
}
