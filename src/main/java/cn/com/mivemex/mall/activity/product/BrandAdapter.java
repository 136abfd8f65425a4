/*
 * Binds each Brand in the list to a row showing only its name. Rows are inflated from layoutId
 * unless a recycled view is handed in, and ids are positions.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Brand;

import java.util.List;

/**
 * Brand rows by name.
 */
public class BrandAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	/**
	 * Elements must be Brand, because getView casts each one.
	 */
	private List brands;

	public BrandAdapter(Activity activity, int layoutId, List brands) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.brands = brands;
	}

	public int getCount() {
		return brands.size();
	}

	public Object getItem(int position) {
		return brands.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its layout, and only the item_name text is replaced.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		((TextView) view.findViewById(R.id.item_name)).setText(((Brand) brands.get(position)).getName());
		return view;
	}
}
