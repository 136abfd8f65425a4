package cn.com.mivemex.mall.activity.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Product rows: picture, name and price; with deletable set, a delete button that goes to the
 * listener.
 */
public class ProductAdapter extends BaseAdapter {

	private BaseActivity2 activity;
	private int layoutId;
	private List products;
	private boolean deletable;
	private ProductItemListener listener;

	public ProductAdapter(BaseActivity2 activity, int layoutId, List products, boolean deletable) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.products = products;
		this.deletable = deletable;
	}

	public void setProductListener(ProductItemListener listener) {
		this.listener = listener;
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
		final GiftOption product = (GiftOption) products.get(position);
		((TextView) view.findViewById(R.id.item_name)).setText(product.getName());
		((TextView) view.findViewById(R.id.item_price)).setText(PriceFormatter.formatPrice(product.getPrice()));
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.item_image), product.getImage(),
				AppContext.getInstance().getImageConfig());
		View delete = view.findViewById(R.id.item_delete);
		delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onDelete(product);
				}
			}
		});
		return view;
	}
}
