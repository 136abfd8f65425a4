/*
 * Feeds a shop detail list in which row 0 is always drawn from the ShopInfo given to setShop, and
 * every later row from the GiftOption at the same index of the gift list. Two view types keep
 * recycled rows apart, so a shop row is reused only for row 0 and an option row only for the
 * others. A tap on an option's buy button goes to the GiftOptionListener, if one is set by then.
 */
package cn.com.mivemex.mall.activity.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ShopInfo;
import cn.com.mivemex.mall.util.PriceFormatter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * The shop detail list: the first row shows the shop, each other row one of its gift options with
 * picture, name, price and a buy button.
 */
public class GiftAdapter extends BaseAdapter {

	private Activity activity;
	private int optionLayoutId;
	private int shopLayoutId;
	/**
	 * getCount includes index 0, but that element is never drawn because row 0 shows the shop.
	 * Elements from index 1 on must be GiftOption, or the cast in getView fails.
	 */
	private List gifts;
	/**
	 * Must be set through setShop before the list draws row 0, which reads its fields directly.
	 */
	private ShopInfo shop;
	private GiftOptionListener listener;

	public GiftAdapter(Activity activity, int optionLayoutId, int shopLayoutId, List gifts) {
		this.activity = activity;
		this.optionLayoutId = optionLayoutId;
		this.shopLayoutId = shopLayoutId;
		this.gifts = gifts;
	}

	public void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	public void setGiftOptionListener(GiftOptionListener listener) {
		this.listener = listener;
	}

	public int getCount() {
		return gifts.size();
	}

	public Object getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the shop row and type 1 is an option row. Both must stay below the 2 that
		// getViewTypeCount returns, or the list cannot pick a matching recycled view.
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(shopLayoutId, parent, false);
			((TextView) view.findViewById(R.id.shop_name)).setText(shop.getName());
			((TextView) view.findViewById(R.id.shop_address)).setText(shop.getAddress());
			((TextView) view.findViewById(R.id.shop_phone)).setText(shop.getPhone());
			// With no image URL only the picture load is skipped. Name, address and phone are
			// still set.
			if (shop.getImageUrl() != null) {
				FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.shop_image), shop.getImageUrl());
			}
			return view;
		}
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(optionLayoutId, parent, false);
		// Declared final so the click listener below can keep this row's option.
		final GiftOption option = (GiftOption) gifts.get(position);
		((TextView) view.findViewById(R.id.option_name)).setText(option.getName());
		((TextView) view.findViewById(R.id.option_price)).setText(PriceFormatter.format(option.getPrice()));
		FinalBitmap.create(activity).display((ImageView) view.findViewById(R.id.option_image), option.getImage());
		// Each bind sets a new listener, replacing the one from the view's earlier use, so a
		// recycled row buys the option it now shows.
		view.findViewById(R.id.option_buy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener field is read at tap time, not at bind time, so a listener set
				// after the rows are drawn still hears the taps.
				if (listener != null) {
					listener.onGiftOption(option);
				}
			}
		});
		return view;
	}
}
