/*
 * Shows a barcode lookup as one list with three row kinds, chosen purely by position. Index 0 is
 * the header, showing the matched product or a no-match line; index 1 is a separator; every later
 * index is a similar product. The items list must therefore hold an entry at index 1, which
 * getView never reads, and one at index 0 even when nothing matched. setHasResult switches the
 * header and redraws it, and the header's add-to-cart button calls the SearchResultListener.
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
 * A barcode's result: row 0 the product found (with an add-to-cart button) or a no-match line, then
 * a separator row and the similar products.
 */
public class SearchResultAdapter extends BaseAdapter {

	private Activity activity;
	private int productLayoutId;
	private int headerLayoutId;
	private int separatorLayoutId;
	private List items;
	/**
	 * False until setHasResult(true) is called; while it is false, the header shows the no-match
	 * text instead of item 0.
	 */
	private boolean hasResult;
	private SearchResultListener listener;

	public SearchResultAdapter(Activity activity, int productLayoutId, int headerLayoutId, int separatorLayoutId,
			List items) {
		this.activity = activity;
		this.productLayoutId = productLayoutId;
		this.headerLayoutId = headerLayoutId;
		this.separatorLayoutId = separatorLayoutId;
		this.items = items;
	}

	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
		// Redraws the list so the header row is bound again with the new state.
		notifyDataSetChanged();
	}

	public void setListener(SearchResultListener listener) {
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

	public int getViewTypeCount() {
		// With three view types, the ListView recycles headers, separators and product rows only
		// among their own kind, so a convertView always comes from the matching layout.
		return 3;
	}

	public int getItemViewType(int position) {
		// Position 0 is type 0, position 1 is type 1, and any later position (for example 5) is
		// type 2; each type must stay below getViewTypeCount.
		return position == 0 ? 0 : position == 1 ? 1 : 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Picks the layout exactly as getItemViewType picks the type, so each recycled view
		// matches the layout it came from.
		int layoutId = position == 0 ? headerLayoutId : position == 1 ? separatorLayoutId : productLayoutId;
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// The separator carries no data, so it is returned as inflated.
		if (position == 1) {
			return view;
		}
		GiftOption product = (GiftOption) items.get(position);
		TextView name = (TextView) view.findViewById(R.id.product_name);
		TextView price = (TextView) view.findViewById(R.id.product_price);
		// In the no-match header every field is blanked and the button hidden, because a recycled
		// header may still show an earlier product.
		if (position == 0 && !hasResult) {
			name.setText(R.string.barcode_no_result);
			price.setText("");
			((ImageView) view.findViewById(R.id.product_image)).setImageDrawable(null);
			view.findViewById(R.id.item_button).setVisibility(View.GONE);
			return view;
		}
		name.setText(product.getName());
		price.setText(PriceFormatter.formatPrice(product.getPrice()));
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.product_image), product.getImage(),
				AppContext.getInstance().getImageConfig());
		// Only position 0 can reach the else branch, since position 1 returned earlier; product
		// rows hide their remove control.
		if (position > 0) {
			view.findViewById(R.id.product_remove).setVisibility(View.GONE);
		} else {
			View button = view.findViewById(R.id.item_button);
			// Made visible again, because the no-match branch may have hidden it on this same
			// recycled header.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onAddToCart();
				}
			});
		}
		return view;
	}
}
