/*
 * Binds a list of GetTypeNewsEntity items to rows of the mine_msg_center_info_l_listview layout,
 * showing each item's title and creation date. Rows are recycled through a view holder stored as
 * the view tag, so findViewById runs only when a row is first inflated and later binds only
 * rewrite the text.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.GetTypeNewsEntity;

import java.util.List;

public class GetNewsLNoticesAdapter extends BaseAdapter {
	private Context context;
	private List<GetTypeNewsEntity> dataList;

	public GetNewsLNoticesAdapter(List<GetTypeNewsEntity> dataList, Context context) {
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
		// The row id is just the position, so ids shift whenever items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GetNewsNoticesHold hold;
		if (null == convertView) {
			hold = new GetNewsNoticesHold();
			convertView = View.inflate(context, R.layout.mine_msg_center_info_l_listview, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.msg_info_l_listview_txt);
			hold.txtContent = (TextView) convertView.findViewById(R.id.msg_info_l_listview_content);
			hold.txtDate = (TextView) convertView.findViewById(R.id.msg_info_l_listview_date);
			// Storing the holder as the tag is what lets the else branch below recover the views
			// of a recycled row.
			convertView.setTag(hold);
		} else {
			hold = (GetNewsNoticesHold) convertView.getTag();
		}

		GetTypeNewsEntity item = dataList.get(position);
		hold.txtName.setText(item.getTitle());
		hold.txtDate.setText(item.getCreateDate());

		return convertView;
	}

	static class GetNewsNoticesHold {
		TextView txtName, txtContent, txtDate;
	}
}
