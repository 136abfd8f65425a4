/*
 * Shows a list of AreaResult entries, one per row, by name only. A row inflates layoutId unless a
 * recycled view is handed in, and only the area_name text is set.
 */
package cn.com.mivemex.mall.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.AreaResult;

import java.util.List;

/**
 * The provinces, cities or areas to pick from, by name.
 */
public class RegionAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	/**
	 * Elements must be AreaResult, because getView casts each one.
	 */
	private List items;

	public RegionAdapter(Activity activity, int layoutId, List items) {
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

	/**
	 * Ids are plain positions, so they follow the list order rather than the area itself.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		((TextView) view.findViewById(R.id.area_name)).setText(((AreaResult) items.get(position)).getName());
		return view;
	}
}
