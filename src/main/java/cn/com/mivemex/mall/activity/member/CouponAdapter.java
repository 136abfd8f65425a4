/*
 * Binds each coupon in the given list to a row showing its name, its price as formatted by
 * PriceFormatter.format, and its expiry date as the coupon supplies it. A row is inflated from
 * layoutId only when the list offers no view to reuse, and each item's id is its position.
 */
package cn.com.mivemex.mall.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.List;

/**
 * The member's coupons: name, value and expiry date.
 */
public class CouponAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List coupons;

	public CouponAdapter(Activity activity, int layoutId, List coupons) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.coupons = coupons;
	}

	public int getCount() {
		return coupons.size();
	}

	public Object getItem(int position) {
		return coupons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// All three texts are overwritten below, so a recycled row keeps nothing from its previous
		// coupon.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// Every element must be a Coupon, or this cast fails.
		Coupon coupon = (Coupon) coupons.get(position);
		((TextView) view.findViewById(R.id.coupon_name)).setText(coupon.getName());
		((TextView) view.findViewById(R.id.coupon_price)).setText(PriceFormatter.format(coupon.getPrice()));
		((TextView) view.findViewById(R.id.coupon_expire)).setText(coupon.getExpireDate());
		return view;
	}
}
