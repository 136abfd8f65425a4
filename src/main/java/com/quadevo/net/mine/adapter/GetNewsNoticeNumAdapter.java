/*
 * Binds GetNewNoticesEntity items to rows of the mine_msg_center_listview layout: each row shows
 * the type name, the title taken from the item's shopping-guide info, and an icon chosen by the
 * type id. Rows are recycled via a view holder kept in the view tag, so view lookups happen only
 * at inflation and each later getView only rewrites the texts and the icon.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.entity.GetNewNoticesEntity;

import java.util.List;

public class GetNewsNoticeNumAdapter extends BaseAdapter {
	private Context context;
	private List<GetNewNoticesEntity> dataList;

	public GetNewsNoticeNumAdapter(List<GetNewNoticesEntity> dataList, Context context) {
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
		GetNewsNoticeNumHold hold;
		if (null == convertView) {
			hold = new GetNewsNoticeNumHold();
			convertView = View.inflate(context, R.layout.mine_msg_center_listview, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.msg_listview_name);
			hold.txtContent = (TextView) convertView.findViewById(R.id.msg_listview_txt);
			hold.img = (ImageView) convertView.findViewById(R.id.msg_listview_img);
			hold.txtUnreadNum = (TextView) convertView.findViewById(R.id.msg_listview_unread_number);
			convertView.setTag(hold);
		} else {
			hold = (GetNewsNoticeNumHold) convertView.getTag();
		}

		GetNewNoticesEntity item = dataList.get(position);
		hold.txtName.setText(item.getTypeIdName());
		// getShoppingGuideInfo() must return an object for every item, since its title is read
		// without a check.
		hold.txtContent.setText(item.getShoppingGuideInfo().getTitle());
		// The icon is picked by comparing the type id string: "1" gives the bell, "2" the gift and
		// "3" the news drawable; any other id sets no icon in this call.
		if (item.getTypeId().equals("1")) {
			hold.img.setImageDrawable(context.getResources().getDrawable(R.drawable.public_btn_bell));
		} else if (item.getTypeId().equals("2")) {
			hold.img.setImageDrawable(context.getResources().getDrawable(R.drawable.public_btn_gift));
		} else if (item.getTypeId().equals("3")) {
			hold.img.setImageDrawable(context.getResources().getDrawable(R.drawable.public_btn_news));
		}

		return convertView;
	}

	static class GetNewsNoticeNumHold {
		TextView txtName, txtContent, txtUnreadNum;
		ImageView img;
	}
}
