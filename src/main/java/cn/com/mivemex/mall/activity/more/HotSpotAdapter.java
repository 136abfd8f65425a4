/*
 * Binds each HotSpot in the list to a row holding its title and its date, both set as plain text
 * just as the item returns them. Rows are inflated from layoutId unless a recycled view is handed
 * in, and ids are positions.
 */
package cn.com.mivemex.mall.activity.more;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.HotSpot;

import java.util.List;

/**
 * Hot spot rows: the title and its date.
 */
public class HotSpotAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public HotSpotAdapter(Activity activity, int layoutId, List items) {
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
		// Each element must be a HotSpot. Both texts are overwritten, so nothing stays from the
		// row's previous item.
		HotSpot hotSpot = (HotSpot) items.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(hotSpot.getTitle());
		((TextView) view.findViewById(R.id.item_date)).setText(hotSpot.getDate());
		return view;
	}
}
