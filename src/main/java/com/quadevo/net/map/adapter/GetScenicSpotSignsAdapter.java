/*
 * Shows check-in entries, each with a user id, a time, a description and a strip of that entry's
 * pictures. Each row's picture strip is rebuilt on every getView: a new image view is inflated for
 * each picture and loaded through the FinalBitmap instance from the app settings. The other row
 * views are cached in a holder stored as the row's tag.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.ScenicSpotSignPicsEntity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetScenicSpotSignsAdapter extends BaseAdapter {
	private List<ScenicSpotSignListEntity> dataList;
	private Context context;

	private FinalBitmap fb;

	public GetScenicSpotSignsAdapter(Context context,
			List<ScenicSpotSignListEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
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
		MapDetailSpotSignHold hold;
		if (view == null) {
			hold = new MapDetailSpotSignHold();
			view = View.inflate(context, R.layout.map_fragment_sign_listview,
					null);
			hold.txtName = (TextView) view
					.findViewById(R.id.map_fragment_detail_listview_name);
			hold.txtAddress = (TextView) view
					.findViewById(R.id.map_fragment_sign_listview_address);
			hold.ImgLayout = (LinearLayout) view
					.findViewById(R.id.map_fragment_sign_listview_imglayout);
			hold.txtTime = (TextView) view
					.findViewById(R.id.map_fragment_sign_listview_time);
			hold.txtContent = (TextView) view
					.findViewById(R.id.map_fragment_sign_listview_txt);
			view.setTag(hold);
		} else {
			hold = (MapDetailSpotSignHold) view.getTag();
		}
		// Recycled rows still hold the previous entry's pictures; without this the strip would
		// keep growing with each rebind.
		hold.ImgLayout.removeAllViews();
		ScenicSpotSignListEntity item = dataList.get(position);
		// An empty picture list leaves the strip empty; the list itself must not be null, since
		// size() is called on it on every pass.
		for (int i = 0; i < item.getScenicSpotSignPics().size(); i++) {
			View inflate = View.inflate(context,
					R.layout.map_fragment_detail_listview_imge, null);
			ImageView img = (ImageView) inflate
					.findViewById(R.id.map_fragment_detail_listview_img);
			// The cast requires every element of the picture list to be a
			// ScenicSpotSignPicsEntity.
			fb.display(img, ((ScenicSpotSignPicsEntity) item
					.getScenicSpotSignPics().get(i)).getPicSrc());
			hold.ImgLayout.addView(inflate);
		}
		hold.txtName.setText(item.getCustomerID());
		hold.txtTime.setText(item.getCreateTime());
		hold.txtContent.setText(item.getDescribe());
		return view;
	}

	/**
	 * Kept as the row view's tag so recycled rows reuse these references instead of searching the
	 * layout again.
	 */
	static class MapDetailSpotSignHold {

		TextView txtName;
		LinearLayout ImgLayout;
		TextView txtTime;
		TextView txtContent;
		TextView txtAddress;

	}
}
