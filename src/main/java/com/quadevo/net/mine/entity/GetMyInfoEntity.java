/*
 * Holds summary values for the account: a balance; counts for wishes, favorite brands, coupons,
 * unpaid, takeout and freight items; a review value; and a valid score.
 */
package com.quadevo.net.mine.entity;

public class GetMyInfoEntity {
	/**
	 * Every value is a String, including the counts. A caller that shows or adds them must parse
	 * them and handle null for any field that was never set.
	 */
	private String BlanceAmt;
	private String WishNum;
	private String FavoriteBrandNum;
	private String CouponNum;
	private String UnPaymentNum;
	private String TakeoutNum;
	private String FreightNum;
	private String Review;
	private String ValidScore;

	public String getBlanceAmt() {
		return BlanceAmt;
	}

	public void setBlanceAmt(String blanceAmt) {
		BlanceAmt = blanceAmt;
	}

	public String getWishNum() {
		return WishNum;
	}

	public void setWishNum(String wishNum) {
		WishNum = wishNum;
	}

	public String getFavoriteBrandNum() {
		return FavoriteBrandNum;
	}

	public void setFavoriteBrandNum(String favoriteBrandNum) {
		FavoriteBrandNum = favoriteBrandNum;
	}

	public String getCouponNum() {
		return CouponNum;
	}

	public void setCouponNum(String couponNum) {
		CouponNum = couponNum;
	}

	public String getUnPaymentNum() {
		return UnPaymentNum;
	}

	public void setUnPaymentNum(String unPaymentNum) {
		UnPaymentNum = unPaymentNum;
	}

	public String getTakeoutNum() {
		return TakeoutNum;
	}

	public void setTakeoutNum(String takeoutNum) {
		TakeoutNum = takeoutNum;
	}

	public String getFreightNum() {
		return FreightNum;
	}

	public void setFreightNum(String freightNum) {
		FreightNum = freightNum;
	}

	public String getReview() {
		return Review;
	}

	public void setReview(String review) {
		Review = review;
	}

	public String getValidScore() {
		return ValidScore;
	}

	public void setValidScore(String validScore) {
		ValidScore = validScore;
	}

}
