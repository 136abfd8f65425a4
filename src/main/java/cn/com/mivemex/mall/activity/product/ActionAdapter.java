/*
 * Feeds an action's list, where row 0 shows only the GiftOption's title. Each later option with a
 * non-null id shows a product block with name, price, an optional picture and an add-to-cart
 * button. A later option with a null id shows neither part. itemStyle decides whether pictures
 * load, and button taps go to the ActionItemListener.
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
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * An action's rows: its title first, then its products with an add-to-cart button each, then a
 * blank closing row. Item style 1 shows the products' pictures, any other style only their text.
 */
public class ActionAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	/**
	 * Defaults to 0, so pictures stay hidden until setItemStyle(1) is called.
	 */
	private int itemStyle;
	private ActionItemListener listener;

	public ActionAdapter(Activity activity, int layoutId, List items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}

	public void setListener(ActionItemListener listener) {
		this.listener = listener;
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
		final GiftOption option = (GiftOption) items.get(position);
		// An option counts as a product only past position 0 and with a non-null id. For example,
		// position 0 is never a product, and a later option with a null id gets a row with both
		// parts hidden.
		boolean product = position > 0 && option.getId() != null;
		TextView title = (TextView) view.findViewById(R.id.item_title);
		title.setText(option.getTitle());
		// The title shows only at position 0. Setting visibility in both cases clears the state a
		// recycled row may have.
		title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.item_product).setVisibility(product ? View.VISIBLE : View.GONE);
		if (product) {
			((TextView) view.findViewById(R.id.item_name)).setText(option.getName());
			((TextView) view.findViewById(R.id.item_price)).setText(PriceFormatter.formatPrice(option.getPrice()));
			ImageView image = (ImageView) view.findViewById(R.id.item_image);
			// Visibility is set whether or not the picture is used, so a recycled row from a
			// style-1 list cannot keep showing an old picture.
			image.setVisibility(itemStyle == 1 ? View.VISIBLE : View.GONE);
			if (itemStyle == 1) {
				FinalBitmap.create(activity).display(image, option.getImage(), AppContext.getInstance().getImageConfig());
			}
			// The listener must be set before a tap, because onClick calls onAddToCart directly.
			view.findViewById(R.id.item_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onAddToCart(option);
				}
			});
		}
		return view;
	}
}
