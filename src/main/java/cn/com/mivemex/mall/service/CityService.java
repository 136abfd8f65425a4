package cn.com.mivemex.mall.service;

public class CityService {

	private static CityService instance;

	public static synchronized CityService getInstance() {
		if (instance == null) {
			instance = new CityService();
		}
		return instance;
	}
}
