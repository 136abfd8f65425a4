package cn.com.mivemex.mall.service;

import android.app.Activity;

import cn.com.mivemex.mall.model.BannerData;
import cn.com.mivemex.mall.model.CityRepository;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;
import java.util.Map;

/**
 * The server calls made while the app starts.
 */
public class SessionService {

	private Activity activity;

	public SessionService(Activity activity) {
		this.activity = activity;
	}

	public long loadCities(ServiceClient client) {
		return client.send("loadCities", null, "cities", new TypeToken<List<CityRepository>>() {
		}.getType());
	}

	/**
	 * The server's settings for the cart lines: buyMode and cartType.
	 */
	public long loadConfig(ServiceClient client) {
		return client.send("loadConfig", null, "config", new TypeToken<Map<String, Integer>>() {
		}.getType());
	}

	public long loadAds(ServiceClient client) {
		return client.send("loadAds", null, "ads", new TypeToken<List<BannerData>>() {
		}.getType());
	}

	/**
	 * The latest version the server offers: version and url.
	 */
	public long checkVersion(ServiceClient client) {
		return client.send("checkVersion", null, "version", new TypeToken<Map<String, String>>() {
		}.getType());
	}
}
