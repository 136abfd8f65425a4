/*
 * Binds each DeliveryTick in the list to a row with the recipient name, the tick number and the
 * value as formatted by PriceFormatter.formatDiscount. A tap on a row's delete button hands that
 * row's tick to the listener given through setOnDeleteListener. The adapter does not remove the
 * tick itself, so the list changes only if the listener's side changes it and redraws.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.DeliveryTick;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.List;

/**
 * The delivery ticks used on the order; each row's delete button hands its tick to the listener.
 */
public class DeliveryTickAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	/**
	 * Must be set through setOnDeleteListener before any delete tap, because onClick calls it
	 * directly.
	 */
	private OrderDeliveryTickActivity.DeliveryTickListener deleteListener;

	public DeliveryTickAdapter(Activity activity, int layoutId, List items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public void setOnDeleteListener(OrderDeliveryTickActivity.DeliveryTickListener deleteListener) {
		this.deleteListener = deleteListener;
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
		// Declared final so the delete handler below holds this row's tick.
		final DeliveryTick tick = (DeliveryTick) items.get(position);
		((TextView) view.findViewById(R.id.tick_recipient)).setText(tick.getRecipientName());
		((TextView) view.findViewById(R.id.tick_code)).setText(tick.getTickNumber());
		((TextView) view.findViewById(R.id.tick_value)).setText(PriceFormatter.formatDiscount(tick.getValue()));
		// Each bind replaces the handler left from the view's earlier use, so the delete goes to
		// the tick now shown.
		view.findViewById(R.id.tick_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteListener.deleteDeliveryTick(tick);
			}
		});
		return view;
	}
}
