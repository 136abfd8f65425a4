/*
 * Lists the pay mode names, one per row, each set straight into pay_info_name. Rows are inflated
 * from layoutId unless a recycled view is handed in, and ids are positions.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import java.util.List;

/**
 * The pay modes offered, by name.
 */
public class PayInfoAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	/**
	 * Holds the names as plain Strings. getView casts each element to String, so any other type
	 * fails there.
	 */
	private List items;

	public PayInfoAdapter(Activity activity, int layoutId, List items) {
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
		((TextView) view.findViewById(R.id.pay_info_name)).setText((String) items.get(position));
		return view;
	}
}
