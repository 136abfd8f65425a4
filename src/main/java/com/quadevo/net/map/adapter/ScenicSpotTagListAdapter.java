/*
 * Turns a list of tag entities into rows that show each tag's name in dark grey and its count in
 * parentheses. The list given to the constructor is kept by reference, so getCount and getView
 * always read its current contents. getView inflates a row only when none is recycled, stores its
 * two text views in a holder set as the view tag, and on reuse fetches that holder instead of
 * searching the views again.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.map.entity.TravelRelationTagsEntity;

import java.util.List;

/**
 * Title:    景点-标签-Adapter
 */
public class ScenicSpotTagListAdapter extends BaseAdapter {
	/** 父级 **/
	private Context context;
	/** 列表数据 **/
	private List<TravelRelationTagsEntity> dataList;
	
	public ScenicSpotTagListAdapter(Context context, List<TravelRelationTagsEntity> dataList){
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot, not the tag, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ScenicSpotTagListHold hold = null;
		if (convertview == null) {
			hold = new ScenicSpotTagListHold();
			convertview = View.inflate(context, R.layout.textview, null);
			
			// The white background is applied only when a row is first inflated; recycled rows
			// keep it from that first pass.
			convertview.findViewById(R.id.com_txt_layout).setBackgroundResource(R.drawable.btn_white);
			hold.txtName = (TextView) convertview.findViewById(R.id.com_txt);
			hold.txtCount = (TextView) convertview.findViewById(R.id.com_txt_count);
			convertview.setTag(hold);
		} else {
			hold = (ScenicSpotTagListHold) convertview.getTag();
		}

		//列表数据
		TravelRelationTagsEntity _obj = this.dataList.get(position);
		hold.txtName.setTextColor(Color.parseColor("#333333"));
		hold.txtName.setText(_obj.getTagName());
		// A check number of 12 shows as (12); a null value is joined by string concatenation and
		// shows as (null).
		hold.txtCount.setText("(" + _obj.getCheckNo() + ")");

		return convertview;
	}

	static class ScenicSpotTagListHold{
		TextView txtName;
		TextView txtCount;
	}

}
