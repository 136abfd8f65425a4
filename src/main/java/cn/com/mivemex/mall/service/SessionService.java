package cn.com.mivemex.mall.service;

import android.app.Activity;

import cn.com.mivemex.mall.model.CityRepository;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;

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
}
