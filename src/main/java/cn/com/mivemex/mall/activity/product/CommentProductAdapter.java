/*
 * Binds a list of GiftOption products to rows inflated from one layout, filling in each name and
 * formatted price. Each row's button is routed to the CommentAdapterCallback given by setCallback.
 * The constructor keeps the caller's list itself rather than a copy, so the owner changes that
 * list and then calls notifyDataSetChanged. The callback must be set before any button is tapped.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.List;

/**
 * Bought products awaiting a comment: name, price and a comment button.
 */
public class CommentProductAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	/**
	 * Raw list whose elements getView casts to GiftOption.
	 */
	private List products;
	private CommentAdapterCallback callback;

	public CommentProductAdapter(Activity activity, int layoutId, List products) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.products = products;
	}

	public void setCallback(CommentAdapterCallback callback) {
		this.callback = callback;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one, so every bind replaces the button's
		// listener instead of stacking another.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		final GiftOption product = (GiftOption) products.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(product.getName());
		((TextView) view.findViewById(R.id.item_price)).setText(PriceFormatter.formatPrice(product.getPrice()));
		view.findViewById(R.id.item_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// product is final and captured at each bind, so a recycled row reports the
				// product it shows now, not the one it showed before.
				callback.onComment(product);
			}
		});
		return view;
	}
}
