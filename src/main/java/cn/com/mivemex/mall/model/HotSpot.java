package cn.com.mivemex.mall.model;

public class HotSpot {

	private String url;

	public String getUrl() {
		return url;
	}
}
