/*
 * Binds OrderTrackingsEntity items to rows of the order_logistics_listview layout, each showing a
 * tracking time, tracking text and a marker image. The row at position 0 is styled differently
 * from all others, so the first entry in the list is the highlighted one. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.OrderTrackingsEntity;

import java.util.List;

public class GetOrderTrackingsAdapter extends BaseAdapter {
	private Context context;
	private List<OrderTrackingsEntity> dataList;

	public GetOrderTrackingsAdapter(List<OrderTrackingsEntity> dataList, Context context) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GetOrderTrackingsHold hold;
		if (null == convertView) {
			hold = new GetOrderTrackingsHold();
			convertView = View.inflate(context, R.layout.order_logistics_listview, null);
			hold.txtTime = (TextView) convertView.findViewById(R.id.logustic_listview_date);
			hold.txtContent = (TextView) convertView.findViewById(R.id.logustic_listview_txt);
			hold.img = (ImageView) convertView.findViewById(R.id.logustic_listview_img);
			convertView.setTag(hold);
		} else {
			hold = (GetOrderTrackingsHold) convertView.getTag();
		}

		OrderTrackingsEntity item = dataList.get(position);
		hold.txtTime.setText(item.getTrackingTime());
		hold.txtContent.setText(item.getTrackingContent());
		// Both branches set the text color and the background, because a recycled row may carry
		// the first row's styling into a later position; e.g. the view used for position 0, reused
		// at position 5, is reset to #333333 and the checked-radio image.
		if (position == 0) {
			hold.img.setBackgroundResource(R.drawable.public_orange);
			hold.txtContent.setTextColor(Color.parseColor("#f48102"));
		} else {
			hold.txtContent.setTextColor(Color.parseColor("#333333"));
			hold.img.setBackgroundResource(R.drawable.public_checked_radio);
		}

		return convertView;
	}

	static class GetOrderTrackingsHold {
		TextView txtTime, txtContent;
		ImageView img;
	}
}
