/*
 * Describes a shop: id, name, address, phone, price text, image URL, coordinates and gift options.
 * Only getters exist, so every field keeps its default unless filled from outside this class.
 * Latitude and longitude therefore read 0.0 until then. The gift option list starts empty and is
 * returned by reference.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class ShopInfo {

	private Integer id;

	private String name;

	private String address;

	private String phone;

	private String price;

	private String imageUrl;

	private double latitude;

	private double longitude;

	private List<GiftOption> giftOptions = new ArrayList<GiftOption>();

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List getGiftOptions() {
		return giftOptions;
	}
}
