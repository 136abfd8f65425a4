/*
 * Holds one product's texts, images, link, prices, quantity limits, stock and sale codes, rating
 * and comment count. Id, name, title, description and image have setters and the rest are read
 * only. The image list starts empty.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the shop sells it. Prices are in fen.
 */
public class GiftOption {

	private Integer id;
	private String name;
	private String title;
	private String subtitle;
	private String description;
	private String detail;
	private String image;
	private List<String> images = new ArrayList<String>();
	private String url;
	/**
	 * price and marketPrice are ints, so a price of 12.50 is held as 1250.
	 */
	private int price;
	private int marketPrice;
	private int quantity;
	private int minQuantity;
	private int maxQuantity;
	private int stock;
	private int stockStatus;
	private int saleStatus;
	private float rating;
	private int commentCount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * The product's image: the one set, else its first picture.
	 */
	public String getImage() {
		// A set image wins. If it is null and the list has pictures, the first picture is used,
		// and if both are missing the result is null. For example, image null with images [a, b]
		// gives a.
		return image != null || images.isEmpty() ? image : images.get(0);
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List getImages() {
		return images;
	}

	public String getUrl() {
		return url;
	}

	public int getPrice() {
		return price;
	}

	public int getMarketPrice() {
		return marketPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public int getStock() {
		return stock;
	}

	public int getStockStatus() {
		return stockStatus;
	}

	public int getSaleStatus() {
		return saleStatus;
	}

	public float getRating() {
		return rating;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
