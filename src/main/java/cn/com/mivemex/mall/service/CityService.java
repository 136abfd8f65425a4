/*
 * One shared instance, created on the first getInstance call, asks for the city list, returned as
 * List<CityRepository> under "cities".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CityRepository;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;

public class CityService {

	private static CityService instance;

	/**
	 * synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized CityService getInstance() {
		if (instance == null) {
			instance = new CityService();
		}
		return instance;
	}

	public long loadCities(ServiceClient client) {
		return client.send("loadCities", null, "cities", new TypeToken<List<CityRepository>>() {
		}.getType());
	}
}
