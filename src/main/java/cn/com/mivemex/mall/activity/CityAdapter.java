/*
 * Binds a list of CityRepository objects into rows, reusing a recycled row when one is given. The
 * list is kept in a field, not copied, so changes show after notifyDataSetChanged.
 */
package cn.com.mivemex.mall.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.CityRepository;

import java.util.List;

/**
 * The cities by name; the current one is ticked.
 */
public class CityAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List cities;

	public CityAdapter(Activity activity, int layoutId, List cities) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.cities = cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		CityRepository city = (CityRepository) cities.get(position);
		((TextView) view.findViewById(R.id.city_name)).setText(city.getName());
		// Compared by reference: the tick shows only when this row holds the very object that
		// getCurrentCity returns from AppContext's list, so a row from a separately built list of
		// equal cities stays unticked. INVISIBLE keeps the tick's space so the names stay aligned.
		view.findViewById(R.id.city_check).setVisibility(
				city == AppContext.getInstance().getCurrentCity() ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
