/*
 * Binds a list of Brand objects into grid cells, reusing recycled ones. The name is set directly
 * and the logo is loaded by FinalBitmap using the config passed in.
 */
package cn.com.mivemex.mall.activity.brand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Brand;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.util.List;

/**
 * Brand cells: logo and name.
 */
public class BrandGridAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List brands;
	/**
	 * Supplied by the caller, unlike PackExpandableAdapter and CouponAdapter, which read
	 * AppContext's shared config.
	 */
	private BitmapDisplayConfig options;

	public BrandGridAdapter(Activity activity, int layoutId, List brands, BitmapDisplayConfig options) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.brands = brands;
		this.options = options;
	}

	public int getCount() {
		return brands.size();
	}

	public Object getItem(int position) {
		return brands.get(position);
	}

	public long getItemId(int position) {
		// Positions serve as ids, so the ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		Brand brand = (Brand) brands.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(brand.getName());
		// A new FinalBitmap handle is requested on every bind.
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), brand.getLogo(), options);
		return view;
	}
}
