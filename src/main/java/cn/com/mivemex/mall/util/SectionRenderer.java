/*
 * createViewHolder looks up a cell's image, name and price views once. bindView then fills them
 * for a GiftOption: the name as text, the price through PriceFormatter, and the image through the
 * AppContext image loader with its display options.
 */
package cn.com.mivemex.mall.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;

/**
 * Fills a product cell of the home screen's rows: image, name and price.
 */
public class SectionRenderer {

	public static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
	}

	public static ViewHolder createViewHolder(View view, boolean large) {
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.grid_image);
		holder.name = (TextView) view.findViewById(R.id.grid_name);
		holder.price = (TextView) view.findViewById(R.id.grid_price);
		return holder;
	}

	public static void bindView(ViewHolder holder, int index, GiftOption option, AppContext appContext,
			Activity activity, boolean large) {
		holder.name.setText(option.getName());
		// Prices are in fen, so 1250 shows as "¥12.50".
		holder.price.setText(PriceFormatter.formatPrice(option.getPrice()));
		appContext.getImageLoader().display(holder.image, option.getImage(), appContext.getDisplayOptions());
	}
}
