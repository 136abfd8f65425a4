/*
 * Lists travel search results. Each row shows a travel image loaded through the FinalBitmap
 * instance from the app settings, a title and a description. map_fragment_gl_listview is inflated
 * only when the list passes no view to reuse. Otherwise the cached child views from the holder are
 * rebound to the new item.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.entity.TravelListEntity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetTravelSearchAdapter extends BaseAdapter {
	private List<TravelListEntity> dataList;
	private Context context;

	private FinalBitmap fb;

	public GetTravelSearchAdapter(Context context,
			List<TravelListEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		// The loader is read from the app settings once, so the settings must exist before this
		// adapter is constructed.
		fb = MyApp.getInstance().getSetting().fb;

	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ScenicSpotlListHold hold;
		if (view == null) {
			hold = new ScenicSpotlListHold();
			view = View.inflate(context, R.layout.map_fragment_gl_listview,
					null);
			hold.img = (ImageView) view
					.findViewById(R.id.map_fragment_gl_listview_img);
			hold.txtTitle = (TextView) view
					.findViewById(R.id.map_fragment_gl_listview_title);
			hold.txtContent = (TextView) view
					.findViewById(R.id.map_fragment_gl_listview_content);

			view.setTag(hold);
		} else {
			hold = (ScenicSpotlListHold) view.getTag();
		}
		TravelListEntity item = dataList.get(position);
		// The image is reloaded on every bind, so a recycled row shows this item's picture rather
		// than the last one it held.
		fb.display(hold.img, item.getTravelImgSrc());
		hold.txtTitle.setText(item.getTitle());
		hold.txtContent.setText(item.getDescribe());

		return view;
	}

	/**
	 * Stored as the row view's tag; getView reads it back when the list hands in a recycled view.
	 */
	static class ScenicSpotlListHold {
		ImageView img;
		TextView txtTitle;
		TextView txtContent;

	}
}
