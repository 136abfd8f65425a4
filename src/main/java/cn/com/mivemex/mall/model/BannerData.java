package cn.com.mivemex.mall.model;

/**
 * A banner ad: its picture and the action (promotion) it opens.
 */
public class BannerData {

	private String imageUrl;

	private int actionId;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getActionId() {
		return actionId;
	}
}
