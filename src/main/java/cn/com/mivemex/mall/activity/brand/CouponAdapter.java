/*
 * Binds one list of GiftOption entries in two layouts. Position 0 uses the header layout and shows
 * a description, and every later position uses the item layout and shows a formatted price.
 */
package cn.com.mivemex.mall.activity.brand;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * A brand's page: row 0 the brand (logo, name, description), then its products (picture, name,
 * price).
 */
public class CouponAdapter extends BaseAdapter {

	private Activity activity;
	private int headerLayoutId;
	private int itemLayoutId;
	/**
	 * The header entry is the list's first element, so a list of n entries shows one header and n
	 * minus 1 products, and an empty list shows nothing.
	 */
	private List items;

	public CouponAdapter(Activity activity, int headerLayoutId, int itemLayoutId, List items) {
		this.activity = activity;
		this.headerLayoutId = headerLayoutId;
		this.itemLayoutId = itemLayoutId;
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

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		// Two view types keep the list from handing a recycled header row to a product position,
		// or the reverse; without them the lookup of item_price or item_text could find no view.
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = position == 0 ? headerLayoutId : itemLayoutId;
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		GiftOption item = (GiftOption) items.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
		// Example: position 0 writes the description into item_text, while position 3 writes the
		// price into item_price.
		TextView text = (TextView) view.findViewById(position == 0 ? R.id.item_text : R.id.item_price);
		text.setText(position == 0 ? item.getDescription() : PriceFormatter.formatPrice(item.getPrice()));
		// Uses AppContext's shared image config rather than one passed in.
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), item.getImage(),
				AppContext.getInstance().getImageConfig());
		return view;
	}
}
