/*
 * Lists shops with their first image, name, promotion word, distance from the user, rating, review
 * count and up to three tags with counts. The distance comes from the current location in the
 * shared LocationSvc and the shop's coordinates. Both are parsed from strings into GeoPoints in
 * millionths of a degree. Tapping a row opens MapBrandInfoActivity for that shop.
 */
package com.quadevo.net.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.act.MapBrandInfoActivity;
import com.quadevo.net.map.entity.GetScenicSpotShopEntity;
import com.quadevo.net.map.entity.TravelRelationTagsEntity;
import com.quadevo.net.util.LocationSvc;
import com.quadevo.net.util.StringUtil;

import java.util.List;

public class MapBrandAdapter extends BaseAdapter {
	private List<GetScenicSpotShopEntity> dataList;
	private Context context;
	/**
	 * getView parses this object's latitude and longitude strings on every bind, so they must hold
	 * numbers before the list is shown, or Double.parseDouble throws.
	 */
	public LocationSvc locationSvc = MyApp.getInstance().getSetting().locationSvc;

	public MapBrandAdapter(Context context,
			List<GetScenicSpotShopEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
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
		MapBrandHold hold;
		if (view == null) {
			hold = new MapBrandHold();
			view = View.inflate(context, R.layout.map_fragment_brand_listview,
					null);
			hold.img = (ImageView) view
					.findViewById(R.id.map_brand_listview_img);
			hold.txtName = (TextView) view
					.findViewById(R.id.map_brand_listview_name);
			hold.txtShop = (TextView) view
					.findViewById(R.id.map_brand_listview_shop);
			hold.txtJL = (TextView) view
					.findViewById(R.id.map_brand_listview_jl);
			hold.txtCoupon = (TextView) view
					.findViewById(R.id.map_brand_listview_yhj);
			hold.txtCX = (TextView) view
					.findViewById(R.id.map_brand_listview_cx);
			hold.rating = (RatingBar) view
					.findViewById(R.id.rating_common_rating);
			hold.txtRating = (TextView) view
					.findViewById(R.id.rating_common_rating_txt);
			hold.layoutText = (LinearLayout) view
					.findViewById(R.id.map_brand_listview_bq_layout);
			hold.layoutImg = (LinearLayout) view
					.findViewById(R.id.map_brand_listview_bq_img_layout);
			hold.layout = view.findViewById(R.id.map_brand_listview_layout);
			view.setTag(hold);
		} else {
			hold = (MapBrandHold) view.getTag();
		}
		final GetScenicSpotShopEntity item = dataList.get(position);
		// Degrees are scaled by one million and truncated to int, so 30.123456 becomes 30123456;
		// both points use the same scale.
		GeoPoint startGP = new GeoPoint((int) (Double.parseDouble(locationSvc
				.getLatitude()) * 1000000), (int) (Double
				.parseDouble(locationSvc.getLongitude()) * 1000000));
		GeoPoint endGP = new GeoPoint(
				(int) (Double.parseDouble(item.getLatitude()) * 1E6),
				(int) (Double.parseDouble(item.getLongitude()) * 1E6));
		// Only the first image URL is shown, and only when the array has an entry.
		if (item.getImgUrl() != null && item.getImgUrl().length != 0) {
			// With no URL the view is left untouched, so a recycled row keeps the image it showed
			// before.
			MyApp.getInstance().getSetting().fb.display(hold.img, item.getImgUrl()[0]);
		}
		hold.txtName.setText(item.getName());
		hold.txtShop.setText(item.getPromotionWord());
		// getDistance works on the two microdegree points, and its result is followed by "km".
		hold.txtJL.setText(StringUtil.getDistance(startGP, endGP) + "km");
		hold.txtCX.setText(item.getShowHtml());
		// Float.parseFloat throws on null or non-numeric text, so the grade must be a number
		// string such as "4.5".
		hold.rating.setRating(Float.parseFloat(item.getRatedGradeNo()));
		hold.txtRating.setText("评价（" + item.getTotalRating() + "人）");
		// Both branches clear the old tag views, so a recycled row never shows another shop's
		// tags; the empty branch leaves the layout's visibility as it was.
		if (item.getScenicSpotShopTagList() != null
				&& item.getScenicSpotShopTagList().size() != 0) {
			hold.layoutText.setVisibility(View.VISIBLE);
			hold.layoutText.removeAllViews();
			for (int i = 0; i < item.getScenicSpotShopTagList().size(); i++) {
				// The loop walks the whole list but builds views for the first three tags only;
				// with five tags, indexes 0 to 2 are shown.
				if (i < 3) {
					View inflate = View.inflate(context, R.layout.textview,
							null);
					TextView txt = (TextView) inflate
							.findViewById(R.id.com_txt);
					TextView txtCount = (TextView) inflate
							.findViewById(R.id.com_txt_count);

					txt.setText(((TravelRelationTagsEntity) item
							.getScenicSpotShopTagList().get(i)).getTagName());
					// The count is shown in brackets next to the tag name, for example "(12)".
					txtCount.setText("("
							+ ((TravelRelationTagsEntity) item
									.getScenicSpotShopTagList().get(i))
									.getCheckNo() + ")");
					hold.layoutText.addView(inflate);
				}
			}

		} else {
			hold.layoutText.removeAllViews();
		}
		// item is final, so the handler opens the shop bound in this call; each bind replaces the
		// previous listener.
		hold.layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent it = new Intent(context, MapBrandInfoActivity.class);
				it.putExtra("SysNo", item.getSysNo());
				// These extras carry the shop's own coordinates, not the user's location, despite
				// their "my" keys.
				it.putExtra("myLatitude", item.getLatitude());
				it.putExtra("myLongitude", item.getLongitude());
				context.startActivity(it);
			}
		});
		return view;
	}

	static class MapBrandHold {
		RatingBar rating;
		TextView txtRating;

		ImageView img;
		TextView txtName;
		TextView txtShop;
		TextView txtJL;

		LinearLayout layoutImg;
		LinearLayout layoutText;
		TextView txtCoupon;
		TextView txtCX;
		View layout;
	}
}
