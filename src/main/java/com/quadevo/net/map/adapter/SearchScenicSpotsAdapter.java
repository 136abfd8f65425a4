/*
 * Turns search results into rows drawn in one of two styles, chosen by the isImg flag on every
 * getView call. The flag and the search text come from setters, not the constructor, so they must
 * be set before the list is drawn and are shared by all rows. With the flag on, a row shows the
 * icon and a separator line, and the first match of the search text is styled red. With it off, a
 * row has no icon or line and looks like a small bordered tag. Rows are recycled through a holder
 * kept in the view tag, so styling set in one branch stays on a reused row unless the other branch
 * sets it again.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.com.mivemex.mall.R;

import com.quadevo.net.map.entity.SearchScenicSpotsEntity;

import java.util.List;

/**
 * Title:    搜索-景点Adapter
 */
public class SearchScenicSpotsAdapter extends BaseAdapter {
	/** 父级 **/
	private Context context;
	/** 列表数据 **/
	private List<SearchScenicSpotsEntity> dataList;
	
	/** 是否显示小图标 **/
	private boolean isImg;
	/** 搜索内容 **/
	private String editSearch;
	
	/** 是否显示小图标 **/
	public void setImg(boolean isImg) {
		this.isImg = isImg;
	}
	/** 搜索内容 **/
	public void setEditSearch(String editSearch) {
		this.editSearch = editSearch;
	}
	
	public SearchScenicSpotsAdapter(Context context, List<SearchScenicSpotsEntity> dataList){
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
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		SearchScenicSpotsHold hold = null;
		if (convertview == null) {
			hold = new SearchScenicSpotsHold();
			convertview = View.inflate(context, R.layout.map_fragment_sign_search_listgridview, null);
			
			hold.txt = (TextView) convertview.findViewById(R.id.search_listview_txt);
			hold.img = (ImageView) convertview.findViewById(R.id.search_listview_img);
			convertview.setTag(hold);
		} else {
			hold = (SearchScenicSpotsHold) convertview.getTag();
		}

		//列表数据
		SearchScenicSpotsEntity _obj = this.dataList.get(position);

		if (this.isImg) {//是否显示小图标(默认：不显示)
			hold.img.setVisibility(View.VISIBLE);
			hold.txt.setBackgroundColor(Color.parseColor("#00000000"));
			
			// In this mode editSearch must be set, because String.contains throws on a null
			// argument; an empty search text matches at index 0 and yields a span that covers
			// nothing.
			if (_obj.getName().contains(this.editSearch)) {//是否包含搜索字符
				Spannable textSpan = new SpannableString(_obj.getName());
				// substring(0, indexOf(...)).length() equals the indexOf result itself; for the
				// name West Lake Park and the search Lake, start is 5 and end is 5 + 4 = 9, so
				// only Lake gets the style.
				int _ind = _obj.getName().substring(0, _obj.getName().indexOf(this.editSearch)).length();
				int _length = _ind + this.editSearch.length();
				
				// Only the first occurrence is styled; SPAN_EXCLUSIVE_EXCLUSIVE keeps the style
				// from growing onto text inserted at either edge of the match.
				textSpan.setSpan(new TextAppearanceSpan(this.context, R.style.textRed), _ind, _length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hold.txt.setText(textSpan, BufferType.SPANNABLE);
			} else {//无包含搜索字符
				hold.txt.setText(_obj.getName());
			}
			hold.txt.setGravity(Gravity.CLIP_VERTICAL);
			
			//间隔线
			convertview.findViewById(R.id.search_listview_line).setVisibility(View.VISIBLE);
		} else {//不显示小图标
			hold.txt.setText(_obj.getName());
			
			hold.img.setVisibility(View.GONE);
			hold.txt.setBackgroundResource(R.drawable.login_edit);
			// setTextSize with a plain number uses scaled pixels, so this is 11sp, while
			// setPadding takes raw pixels.
			hold.txt.setTextSize(11);
			hold.txt.setPadding(8, 0, 8, 0);
			hold.txt.setTextColor(this.context.getResources().getColor(R.color.black_3333333));

			//间隔线
			convertview.findViewById(R.id.search_listview_line).setVisibility(View.GONE);
		}

		return convertview;
	}

	static class SearchScenicSpotsHold{
		TextView txt;
		ImageView img;
	}

}
