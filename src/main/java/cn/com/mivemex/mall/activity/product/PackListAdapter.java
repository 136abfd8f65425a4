/*
 * Binds Pack objects to list rows from one layout, showing the name, the price through
 * PriceFormatter.formatPrice and the picture through FinalBitmap with the shared image config from
 * AppContext. The adapter keeps the caller's list reference, so adding packs and calling
 * notifyDataSetChanged refreshes the rows.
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
import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Pack rows: picture, name and price.
 */
public class PackListAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	/**
	 * Elements must be Pack; getView casts each one.
	 */
	private List packs;

	public PackListAdapter(Activity activity, int layoutId, List packs) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.packs = packs;
	}

	public int getCount() {
		return packs.size();
	}

	public Object getItem(int position) {
		return packs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but attachToRoot false gives the row its parent's layout
		// params and leaves attaching the row to the list.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		Pack pack = (Pack) packs.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(pack.getName());
		((TextView) view.findViewById(R.id.item_price)).setText(PriceFormatter.formatPrice(pack.getPrice()));
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), pack.getImage(),
				AppContext.getInstance().getImageConfig());
		return view;
	}
}
