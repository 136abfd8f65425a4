/*
 * Binds each consignee in the list to a row showing name, mobile number and address. Each row's
 * select button is shown only when the adapter was built selectable. A tap on that button passes
 * the row's consignee to the listener set through setConsigneeSelectListener.
 */
package cn.com.mivemex.mall.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Consignee;

import java.util.List;

/**
 * The member's consignees: name, phone and address; with selectable, each row has a button that
 * picks it.
 */
public class ConsigneeAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List consignees;
	/**
	 * Fixed at construction. When false, every select button is GONE, so it takes no space in the
	 * row.
	 */
	private boolean selectable;
	private ConsigneeSelectListener selectListener;

	public ConsigneeAdapter(Activity activity, int layoutId, List consignees, boolean selectable) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.consignees = consignees;
		this.selectable = selectable;
	}

	public void setConsigneeSelectListener(ConsigneeSelectListener listener) {
		selectListener = listener;
	}

	public int getCount() {
		return consignees.size();
	}

	public Object getItem(int position) {
		return consignees.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// The address line puts the region and a space in front only when the region is not null.
		// For example, region "A" with address "B" gives "A B", and a null region gives just "B".
		final Consignee consignee = (Consignee) consignees.get(position);
		((TextView) view.findViewById(R.id.consignee_name)).setText(consignee.getName());
		((TextView) view.findViewById(R.id.consignee_phone)).setText(consignee.getMobile());
		((TextView) view.findViewById(R.id.consignee_address)).setText(
				(consignee.getRegion() != null ? consignee.getRegion() + " " : "") + consignee.getAddress());
		View select = view.findViewById(R.id.consignee_select);
		select.setVisibility(selectable ? View.VISIBLE : View.GONE);
		// The click handler is attached even when the button is hidden. In selectable mode a
		// listener must be set before any tap, because onClick calls it directly.
		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectListener.consigneeSelected(consignee);
			}
		});
		return view;
	}
}
