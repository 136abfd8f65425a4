/*
 * Binds each CartItem in an order to a row with the gift option's picture, name, unit price and
 * quantity. The picture is loaded by the FinalBitmap handed to the constructor, so every row
 * shares that one loader and its settings.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * The goods of an order: picture, name, unit price and quantity.
 */
public class OrderAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	/**
	 * Owned by the caller and shared by all rows. It must not be null, because getView calls it on
	 * every bind.
	 */
	private FinalBitmap imageLoader;

	public OrderAdapter(Activity activity, int layoutId, List items, FinalBitmap imageLoader) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
		this.imageLoader = imageLoader;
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
		// Each element must be a CartItem whose GiftOption is not null. Quantity is shown
		// unchanged, so 2 gives ×2 and 0 gives ×0.
		CartItem item = (CartItem) items.get(position);
		// The image is requested on each bind, so a recycled row starts loading the picture of its
		// new item.
		imageLoader.display(view.findViewById(R.id.goods_image), item.getGiftOption().getImage());
		((TextView) view.findViewById(R.id.goods_name)).setText(item.getGiftOption().getName());
		((TextView) view.findViewById(R.id.goods_price)).setText(PriceFormatter.formatPrice(item.getGiftOption().getPrice()));
		((TextView) view.findViewById(R.id.goods_quantity)).setText("×" + item.getQuantity());
		return view;
	}
}
