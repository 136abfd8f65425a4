/*
 * Shows a spot's check-in entries with an avatar, user id, address, description, picture strip and
 * a relative time label. Tapping a picture opens an ImagesDialog at that picture's index. Tapping
 * the avatar opens WebViewActivity with the poster's detail URL from WebService. The context must
 * be a FragmentActivity for the dialog to show. createTime is read as text whose first ten
 * characters are a yyyy-MM-dd date, and day gaps are counted by dayNumber.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.entity.Images;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.ScenicSpotSignPicsEntity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.ImagesDialog;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.CircleImageView;
import com.quadevo.net.webservice.WebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.tsz.afinal.FinalBitmap;

public class MapDetailSpotSignAdapter extends BaseAdapter {
	private List<ScenicSpotSignListEntity> dataList;
	private Context context;

	private FinalBitmap fb;
	private WindowManager wm;
	private SimpleDateFormat sdf;

	public MapDetailSpotSignAdapter(Context context,
			List<ScenicSpotSignListEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		fb = MyApp.getInstance().getSetting().fb;
		// Today is formatted as yyyyMMdd digits so it can be parsed to an int of the same form as
		// the sign date.
		sdf = new SimpleDateFormat("yyyyMMdd");
		// The window's display width is used to size a lone picture.
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
			view = View.inflate(context, R.layout.map_fragment_detail_listview,
					null);
			hold.txtName = (TextView) view
					.findViewById(R.id.map_fragment_detail_listview_name);
			hold.txtAddress = (TextView) view
					.findViewById(R.id.map_fragment_detail_listview_address);
			hold.portrait = (CircleImageView) view
					.findViewById(R.id.map_fragment_detail_listview_var);
			hold.ImgLayout = (LinearLayout) view
					.findViewById(R.id.map_fragment_detail_listview_imglayout);
			hold.txtTime = (TextView) view
					.findViewById(R.id.map_fragment_detail_listview_time);
			hold.txtContent = (TextView) view
					.findViewById(R.id.map_fragment_detail_listview_content);
			view.setTag(hold);
		} else {
			hold = (MapDetailSpotSignHold) view.getTag();
		}
		// Recycled rows still carry the previous entry's pictures, so the strip is emptied before
		// it is rebuilt.
		hold.ImgLayout.removeAllViews();
		final ScenicSpotSignListEntity item = dataList.get(position);
		// The display width less 62 px; on a 1080 px display this is 1018, so a lone picture
		// becomes 509 by 678 px.
		int width = wm.getDefaultDisplay().getWidth() - 60 - 2;
		for (int i = 0; i < item.getScenicSpotSignPics().size(); i++) {
			View inflate = View.inflate(context,
					R.layout.map_fragment_detail_listview_imge, null);
			ImageView img = (ImageView) inflate
					.findViewById(R.id.map_fragment_detail_listview_img);
			fb.display(img, ((ScenicSpotSignPicsEntity) item
					.getScenicSpotSignPics().get(i)).getPicSrc());
			// The index tag is read back in the click handler to open the dialog at this picture.
			inflate.setTag(i);
			// One picture is sized from the screen width; two or more get a fixed 200 by 200 px;
			// both are centre-cropped.
			if (item.getScenicSpotSignPics().size() == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width / 2, width * 2 / 3);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						200, 200);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(params);
			}

			inflate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The image list is rebuilt on each tap from all of the entry's pictures, each
					// carrying the entry's description.
					List<Images> list = new ArrayList<Images>();
					for (int j = 0; j < item.getScenicSpotSignPics().size(); j++) {
						Images images = new Images();
						images.setImgURL(((ScenicSpotSignPicsEntity) item
								.getScenicSpotSignPics().get(j)).getPicSrc());
						images.setDescribe(item.getDescribe());
						list.add(images);
					}
					ImagesDialog newFragment = ImagesDialog.newInstance(
							context, list, (Integer) v.getTag());
					newFragment.show(
							((FragmentActivity) context)
									.getSupportFragmentManager(), "dialog");
				}
			});

			hold.ImgLayout.addView(inflate);
		}

		// Without a portrait URL, gender "0" gets public_pic_logo and any other value, including
		// null, gets avatar_male.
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
		// The click handler below uses the captured item, not this position tag.
		hold.portrait.setTag(position);
		hold.portrait.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent(context, WebViewActivity.class);
				it.putExtra("url",
						WebService.getZJDetail(item.getCustomerSysNo()));
				context.startActivity(it);
			}
		});
		hold.txtAddress.setText(item.getAddress());
		hold.txtName.setText(item.getCustomerID());
		// The raw time stays unless the block below replaces it, which happens only for strings
		// longer than ten characters.
		hold.txtTime.setText(item.getCreateTime());
		hold.txtContent.setText(item.getDescribe());
		// nullToSpace keeps a null time from throwing here; times of ten characters or fewer keep
		// their raw text.
		if (StringUtil.nullToSpace(item.getCreateTime()).length() > 10) {
			// 判断签到时间
			int qtDate = Integer.parseInt(sdf.format(new Date()));
			// The first ten characters, yyyy-MM-dd, lose their dashes to become yyyyMMdd digits
			// for Integer.parseInt.
			String signDate = item.getCreateTime().substring(0, 10)
					.replaceAll("-", "");
			int sDate = Integer.parseInt(signDate);
			// This is the number of calendar days between the two dates, across month and year
			// boundaries.
			int chaDate = dayNumber(qtDate) - dayNumber(sDate);
			// 0 shows substring(10, 16), which for "yyyy-MM-dd HH:mm..." is the time with its
			// leading space; 1 and 2 get day labels; 3 matches no branch and keeps the raw time;
			// negative gaps and gaps of 4 or more show the date.
			if (chaDate < 4 && chaDate >= 0) {
				if (chaDate == 0) {
					hold.txtTime.setText(item.getCreateTime()
							.substring(10, 16));
				} else if (chaDate == 1) {
					hold.txtTime.setText("昨天");
				} else if (chaDate == 2) {
					hold.txtTime.setText("前天");
				}
			} else {
				hold.txtTime.setText(item.getCreateTime().substring(0, 10));
			}
		}
		return view;
	}

	private static int dayNumber(int yyyyMMdd) {
		// The cleared UTC calendar puts each date at midnight with no daylight-saving shift, so
		// the millisecond value divides evenly into whole days.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear();
		// Integer division splits yyyyMMdd into year, month and day; the month is reduced by one
		// because Calendar months start at 0.
		cal.set(yyyyMMdd / 10000, yyyyMMdd / 100 % 100 - 1, yyyyMMdd % 100);
		return (int) Math.floor(cal.getTimeInMillis() / 86400000.0);
	}

	/**
	 * Cached as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	static class MapDetailSpotSignHold {
		CircleImageView portrait;

		TextView txtName;
		LinearLayout ImgLayout;
		TextView txtTime;
		TextView txtContent;
		TextView txtAddress;

	}
}
