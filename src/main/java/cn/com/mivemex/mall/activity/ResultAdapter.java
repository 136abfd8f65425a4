/*
 * Binds a list of keyword strings into cells, reusing recycled ones; the list is kept by
 * reference.
 */
package cn.com.mivemex.mall.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import java.util.List;

/**
 * Search keywords, one a cell.
 */
public class ResultAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List keywords;

	public ResultAdapter(Activity activity, int layoutId, List keywords) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.keywords = keywords;
	}

	public int getCount() {
		return keywords.size();
	}

	public Object getItem(int position) {
		return keywords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each element is cast to String when the cell is bound, so the list must hold only
		// Strings.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		((TextView) view.findViewById(R.id.search_keyword)).setText((String) keywords.get(position));
		return view;
	}
}
