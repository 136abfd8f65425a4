/*
 * Renders check-in track entries: an avatar, a sign picture, an optional tag image, a user id, a
 * time, a check-in count and a like counter. Images load through the FinalBitmap instance taken
 * from the app settings at construction. setIsRec must be called before the first getView, because
 * getView calls equals on isRec without a null check. The click listener is attached to each row's
 * like area, with the row position as that view's tag, so one listener can tell rows apart.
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
import com.quadevo.net.map.entity.ScenicSpotSignTrackListEntity;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetScenicSpotSignTracksAdapter extends BaseAdapter {
	private List<ScenicSpotSignTrackListEntity> dataList;
	private Context context;
	private FinalBitmap fb;

	private View.OnClickListener listener;

	/**
	 * Rows pick up the listener only when getView binds them, so rows already on screen keep the
	 * old one until they are rebound.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * "2" makes the tag image view visible in every row; any other value hides it in every row.
	 */
	public void setIsRec(String isRec) {
		this.isRec = isRec;
	}

	public GetScenicSpotSignTracksAdapter(Context context,
			List<ScenicSpotSignTrackListEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		// The settings must be initialised before this adapter is built, since the loader is read
		// from them here.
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

	private String isRec;

	public View getView(int position, View view, ViewGroup parent) {
		ScenicSpotlListHold hold;
		if (view == null) {
			hold = new ScenicSpotlListHold();
			view = View.inflate(context, R.layout.map_fragment_zj_listview,
					null);
			hold.portrait = (CircleImageView) view
					.findViewById(R.id.map_fragment_zj_listview_var);
			hold.txtName = (TextView) view
					.findViewById(R.id.map_fragment_zj_listview_name);
			hold.txtTime = (TextView) view
					.findViewById(R.id.map_fragment_zj_listview_time);
			hold.txtmarkCount = (TextView) view
					.findViewById(R.id.map_fragment_zj_listview_markcount);
			hold.markLayout = (LinearLayout) view
					.findViewById(R.id.map_fragment_zj_listview_mark_layout);
			hold.markImg = (ImageView) view
					.findViewById(R.id.map_fragment_zj_listview_mark_img);
			hold.markTxt = (TextView) view
					.findViewById(R.id.map_fragment_zj_listview_mark_txt);
			hold.img = (ImageView) view
					.findViewById(R.id.map_fragment_zj_listview_img);
			hold.bqImage = (ImageView) view
					.findViewById(R.id.map_fragment_zj_listview_bq_img);
			view.setTag(hold);
		} else {
			hold = (ScenicSpotlListHold) view.getTag();
		}
		// Visibility follows the adapter-wide flag, not the item; the per-item tag image below
		// only decides what the view holds.
		if (isRec.equals("2")) {
			hold.bqImage.setVisibility(View.VISIBLE);
		} else {
			hold.bqImage.setVisibility(View.GONE);
		}
		ScenicSpotSignTrackListEntity item = dataList.get(position);
		// Without a portrait URL, gender "0" gets public_pic_logo and anything else gets
		// avatar_male; nullToSpace keeps a null gender from throwing, and a null gender falls to
		// avatar_male.
		if (StringUtil.isNotNull(item.getPortraitImgSrc())) {
			fb.display(hold.portrait, item.getPortraitImgSrc());
		} else {
			if (StringUtil.nullToSpace(item.getGender()).equals("0")) {
				hold.portrait.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.public_pic_logo));
			} else {
				hold.portrait.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.avatar_male));
			}
		}
		fb.display(hold.img, item.getSignPicSrc());
		if (StringUtil.isNotNull(item.getRecTagImgSrc())) {
			fb.display(hold.bqImage, item.getRecTagImgSrc());
		} else {
			// Clearing the drawable stops a recycled row from keeping the tag image of the entry
			// it showed before.
			hold.bqImage.setImageDrawable(null);
		}
		hold.txtName.setText(item.getCustomerID());
		hold.txtTime.setText(item.getCreateTime());
		hold.txtmarkCount.setText(item.getSignNum() + "次签到");
		if (item.isIsPraise()) {
			hold.markImg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.public_heart));
		} else {
			hold.markImg.setImageDrawable(context.getResources().getDrawable(
					R.drawable.public_heart_hl));
		}
		// Storing the position lets the shared listener map the tapped view back to a dataList
		// entry through getItem.
		hold.markLayout.setTag(position);
		hold.markTxt.setText(item.getPraiseNum() + "次");
		hold.markLayout.setOnClickListener(listener);
		return view;
	}

	/**
	 * Cached as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	static class ScenicSpotlListHold {
		ImageView img;
		CircleImageView portrait;
		TextView txtName;
		TextView txtTime;
		TextView txtmarkCount;

		LinearLayout markLayout;
		ImageView markImg;
		TextView markTxt;
		ImageView bqImage;
	}
}
