/*
 * Binds each DeliveryOption in the list to a row with its name and a price line that joins the
 * basic payment and the extra payment. Rows are inflated from layoutId unless a recycled view is
 * handed in, and ids are positions.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.DeliveryOption;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.List;

/**
 * The delivery options of a consignee: name, basic fee and what is taken off it.
 */
public class DistributionAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public DistributionAdapter(Activity activity, int layoutId, List items) {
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
		// The price text is the formatted basic payment, then " +", then the formatted extra
		// payment. For example, basic 10 and extra 2 give "<basic 10> +<extra 2>" in
		// PriceFormatter.formatPrice form. The extra part is always shown, even when it is zero.
		DeliveryOption option = (DeliveryOption) items.get(position);
		((TextView) view.findViewById(R.id.distribution_name)).setText(option.getName());
		((TextView) view.findViewById(R.id.distribution_price)).setText(PriceFormatter.formatPrice(option.getBasicPayment())
				+ " +" + PriceFormatter.formatPrice(option.getExtraPayment()));
		return view;
	}
}
