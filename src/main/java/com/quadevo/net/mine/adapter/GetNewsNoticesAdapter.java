/*
 * Binds GetTypeNewsEntity items to rows of the mine_msg_center_info_listview layout, putting each
 * item's title and creation date into two text views. A view holder kept in the view tag lets
 * recycled rows skip the findViewById lookups.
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

public class GetNewsNoticesAdapter extends BaseAdapter {
	private Context context;
	private List<GetTypeNewsEntity> dataList;

	public GetNewsNoticesAdapter(List<GetTypeNewsEntity> dataList, Context context) {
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
		GetNewsNoticesHold hold;
		// A null convertView means no row is available for reuse, so a fresh one is inflated and
		// its holder filled; otherwise the holder comes back from the tag.
		if (null == convertView) {
			hold = new GetNewsNoticesHold();
			convertView = View.inflate(context, R.layout.mine_msg_center_info_listview, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.msg_info_listview_txt);
			hold.txtDate = (TextView) convertView.findViewById(R.id.msg_info_listview_date);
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
		TextView txtName, txtDate;
	}
}
