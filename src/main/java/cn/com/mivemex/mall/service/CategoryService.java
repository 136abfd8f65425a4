package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Category;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;

public class CategoryService {

	public long loadCategories(ServiceClient client) {
		return client.send("loadCategories", null, "categories", new TypeToken<List<Category>>() {
		}.getType());
	}
}
