/*
 * Binds GiftOption items to grid cells from one layout, setting the name and loading the picture
 * through FinalBitmap with the shared image config from AppContext. The showQuantity flag is fixed
 * at construction. It switches the label between the bare name and the name plus a count, so one
 * class serves cells both with and without quantities.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Product cells: picture and name, and with showQuantity how many of it a pack holds.
 */
public class PackInfoGridAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	private boolean showQuantity;

	public PackInfoGridAdapter(Activity activity, int layoutId, List items, boolean showQuantity) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
		this.showQuantity = showQuantity;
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
		// Elements must be GiftOption, since each one is cast by position.
		GiftOption item = (GiftOption) items.get(position);
		TextView name = (TextView) view.findViewById(R.id.item_name);
		// With showQuantity set, a name of "Tea" and a quantity of 3 read "Tea ×3"; without it the
		// cell reads just "Tea".
		name.setText(showQuantity ? item.getName() + " ×" + item.getQuantity() : item.getName());
		// FinalBitmap.create is called on every bind, and it receives the item's image source and
		// the config held by AppContext.
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), item.getImage(),
				AppContext.getInstance().getImageConfig());
		return view;
	}
}
