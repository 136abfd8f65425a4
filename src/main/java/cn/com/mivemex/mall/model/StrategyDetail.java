package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class StrategyDetail {

	private String content;

	private List<GiftOption> products = new ArrayList<GiftOption>();

	public String getContent() {
		return content;
	}

	public List getProducts() {
		return products;
	}
}
