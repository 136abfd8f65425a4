package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.AppContext;

import java.util.Map;

public class AreaService {

	/**
	 * Adds the logged-in member to a request's parameters.
	 */
	public void appendParams(Map params) {
		Integer userId = AppContext.getInstance().getUserId();
		if (userId != null) {
			params.put("userId", String.valueOf(userId));
		}
	}
}
