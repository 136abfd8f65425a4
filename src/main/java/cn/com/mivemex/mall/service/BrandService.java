package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Brand;
import cn.com.mivemex.mall.model.BrandInfo;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandService {

	/**
	 * The brands of the query's category; all brands when there is no query or no category.
	 */
	public long loadBrands(BrandInfo query, ServiceClient client) {
		return client.send("loadBrands", query, "brands", new TypeToken<List<Brand>>() {
		}.getType());
	}

	public long loadBrand(Integer id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		return client.send("loadBrand", request, "brand", Brand.class);
	}
}
