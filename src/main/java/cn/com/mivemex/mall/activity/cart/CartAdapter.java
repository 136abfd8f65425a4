/*
 * Binds CartItem lines into rows. The picture goes through AppContext's image loader with the
 * config passed in, and the text fields come from the item's GiftOption and from the item itself.
 * Deletion is handed to a CartActivity.QuantityListener rather than done here.
 */
package cn.com.mivemex.mall.activity.cart;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.util.List;

/**
 * The cart's lines: picture, name, unit price, quantity and subtotal; the delete button asks the
 * listener to set the line's quantity to 0.
 */
public class CartAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	private BitmapDisplayConfig config;
	/**
	 * Set through setQuantityListener, which must be called before any delete button is pressed.
	 */
	private CartActivity.QuantityListener quantityListener;

	public CartAdapter(Activity activity, int layoutId, List items, BitmapDisplayConfig config) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
		this.config = config;
	}

	public void setQuantityListener(CartActivity.QuantityListener quantityListener) {
		this.quantityListener = quantityListener;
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
		final CartItem item = (CartItem) items.get(position);
		// getImageLoader asks FinalBitmap for a new handle on each bind.
		AppContext.getInstance().getImageLoader().display(view.findViewById(R.id.cart_item_image),
				item.getGiftOption().getImage(), config);
		((TextView) view.findViewById(R.id.cart_item_name)).setText(item.getGiftOption().getName());
		((TextView) view.findViewById(R.id.cart_item_price)).setText(PriceFormatter.formatPrice(item.getGiftOption()
				.getPrice()));
		((TextView) view.findViewById(R.id.cart_item_quantity)).setText("×" + item.getQuantity());
		((TextView) view.findViewById(R.id.cart_item_subtotal)).setText(PriceFormatter.formatPrice(item.getSubtotal()));
		// A new listener is set on every bind, and it captures the final item, so a recycled row's
		// button acts on the item now shown.
		view.findViewById(R.id.cart_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Quantity 0 is the delete request; the listener decides how the cart changes.
				quantityListener.onQuantityChanged(item, 0);
			}
		});
		return view;
	}
}
