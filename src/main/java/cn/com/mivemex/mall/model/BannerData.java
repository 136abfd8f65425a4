package cn.com.mivemex.mall.model;

public class BannerData {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
