/*
 * Fills rows from one layout with a StrategyDetail's title and summary, one row for each element
 * of the list given at construction. The adapter neither copies nor filters that list, so its size
 * is the row count, and changes to it appear after notifyDataSetChanged.
 */
package cn.com.mivemex.mall.activity.raiders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.StrategyDetail;

import java.util.List;

/**
 * Strategy rows: the title and its summary.
 */
public class RaidersListAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;

	public RaidersListAdapter(Activity activity, int layoutId, List items) {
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
		// Row ids are just positions, so after the list is reordered an id names a different
		// strategy.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		StrategyDetail strategy = (StrategyDetail) items.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(strategy.getTitle());
		((TextView) view.findViewById(R.id.item_desc)).setText(strategy.getSummary());
		return view;
	}
}
