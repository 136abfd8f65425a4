package cn.com.mivemex.mall.manager;

/**
 * The coupon the coupon screens hand to each other, and whether it changed.
 */
public class CouponManager {

	private static CouponManager instance;

	private Object coupon;
	private boolean updated;

	public static synchronized CouponManager getInstance() {
		if (instance == null) {
			instance = new CouponManager();
		}
		return instance;
	}

	public void setCoupon(Object coupon) {
		this.coupon = coupon;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
