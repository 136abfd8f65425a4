/*
 * Shows GiftOption products in rows with a name, price and picture, and wires each row's remove
 * control to the ProductItemListener. The removable flag is fixed at construction and only hides
 * or shows that control. The click listener is set either way. Rows reuse recycled views, so
 * visibility and listener are set on every bind rather than once when a row is inflated.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Products with picture, name and price; with removable, each row has a remove button that tells
 * the product listener.
 */
public class ProductAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List products;
	/**
	 * Chosen once in the constructor; when it is false the remove view is GONE, so it cannot be
	 * tapped.
	 */
	private boolean removable;
	private ProductItemListener productListener;

	public ProductAdapter(Activity activity, int layoutId, List products, boolean removable) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.products = products;
		this.removable = removable;
	}

	/**
	 * Must be set before any remove tap when removable is true, because the click calls
	 * productListener directly.
	 */
	public void setProductListener(ProductItemListener listener) {
		productListener = listener;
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
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// Final, so the click handler sees the product bound to this row at this bind.
		final GiftOption product = (GiftOption) products.get(position);
		((TextView) view.findViewById(R.id.product_name)).setText(product.getName());
		((TextView) view.findViewById(R.id.product_price)).setText(PriceFormatter.format(product.getPrice()));
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.product_image), product.getImage());
		View remove = view.findViewById(R.id.product_remove);
		// Set on every bind, because a recycled row keeps the visibility from its previous use.
		remove.setVisibility(removable ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				productListener.onRemove(product);
			}
		});
		return view;
	}
}
