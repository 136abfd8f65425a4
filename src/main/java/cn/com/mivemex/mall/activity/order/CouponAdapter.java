/*
 * Lists the coupons offered for an order, each in a CheckedTextView whose check mark mirrors the
 * coupon's selected flag, next to the coupon code. The adapter keeps no selection of its own. A
 * changed choice shows only after the flags change and the list is drawn again.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Coupon;

import java.util.List;

/**
 * The coupons the order may use, the chosen one checked.
 */
public class CouponAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public CouponAdapter(Activity activity, int layoutId, List items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		Coupon coupon = (Coupon) items.get(position);
		CheckedTextView name = (CheckedTextView) view.findViewById(R.id.coupon_name);
		// The description is shown when it is not null. Otherwise the name is shown.
		name.setText(coupon.getDescription() != null ? coupon.getDescription() : coupon.getName());
		// Set on every bind so a recycled row never keeps the check mark of the coupon it showed
		// before.
		name.setChecked(coupon.isSelected());
		((TextView) view.findViewById(R.id.coupon_code)).setText(coupon.getCode());
		return view;
	}
}
