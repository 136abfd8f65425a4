/*
 * Binds each Order in the list to a row with its number, name, creation time and pay amount, the
 * last two formatted by PriceFormatter. A tap on a row's delete button passes that row's order to
 * the OrderActionListener set through setActionListener. The adapter itself never removes the
 * order from its list.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.List;

/**
 * The member's orders: number, goods, time and amount; each row's delete button hands its order to the listener.
 */
public class OrderListAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List items;
	/**
	 * Must be set before any delete tap, because onClick calls deleteOrder on it directly.
	 */
	private OrderListActivity.OrderActionListener actionListener;

	public OrderListAdapter(Activity activity, int layoutId, List items) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.items = items;
	}

	public void setActionListener(OrderListActivity.OrderActionListener actionListener) {
		this.actionListener = actionListener;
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
		// Declared final so the delete handler holds the order shown in this row.
		final Order order = (Order) items.get(position);
		((TextView) view.findViewById(R.id.order_item_no)).setText(order.getOrderNo());
		((TextView) view.findViewById(R.id.order_item_name)).setText(order.getName());
		((TextView) view.findViewById(R.id.order_item_time)).setText(PriceFormatter.formatTime(order.getCreateTime()));
		((TextView) view.findViewById(R.id.order_item_amount)).setText(PriceFormatter.formatPrice(order.getPayAmount()));
		// A new handler is set on each bind, so a recycled row deletes its current order and not
		// the one it showed before.
		view.findViewById(R.id.order_item_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionListener.deleteOrder(order);
			}
		});
		return view;
	}
}
