/*
 * Shows the gifts an order earns, each as the name of its cart item's GiftOption and a quantity
 * marked with ×. Rows are inflated from layoutId unless a recycled view is handed in, and ids are
 * positions.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.CartItem;

import java.util.List;

/**
 * The gifts the order earns, by name and quantity.
 */
public class GiftAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public GiftAdapter(Activity activity, int layoutId, List items) {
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
		// Quantity is shown as × followed by at least 1. For example, 3 gives ×3, while 0 or a
		// negative quantity gives ×1.
		CartItem item = (CartItem) items.get(position);
		((TextView) view.findViewById(R.id.gift_name)).setText(item.getGiftOption().getName());
		((TextView) view.findViewById(R.id.gift_quantity)).setText("×" + Math.max(1, item.getQuantity()));
		return view;
	}
}
