/*
 * Shows already-reviewed order products in the brand_scrode_info layout, each row holding name,
 * price, image, review date, review text and a read-only rating. Every row is bound the same way,
 * with no branch on whether a review exists. The row button posts the item as JSON through
 * EventBus and then notifies the host through GetSOMasterReviewInterface, which must be set with
 * setGetSOMasterReviewInterface before any click.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.mine.entity.ReviewListEntity;
import com.quadevo.net.util.GsonUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetSOMasterReviewFinishAdapter extends BaseAdapter {
	private Context context;
	private List<ReviewListEntity> dataList;
	private FinalBitmap fb;
	/**
	 * Two-decimal price format; "20" shows as "20.00" after the sign character.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private GetSOMasterReviewInterface getSOMasterReviewInterface;

	public GetSOMasterReviewFinishAdapter(List<ReviewListEntity> dataList, Context context) {
		this.context = context;
		this.dataList = dataList;
		fb = MyApp.getInstance().getSetting().fb;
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
		GetSOMasterReviewHold hold;
		if (null == convertView) {
			hold = new GetSOMasterReviewHold();
			convertView = View.inflate(context, R.layout.brand_scrode_info, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.brand_scrode_info_txt);
			hold.txtPrice = (TextView) convertView.findViewById(R.id.brand_scrode_info_price);
			hold.txtDate = (TextView) convertView.findViewById(R.id.brand_scrode_info_date);
			hold.txtContent = (TextView) convertView.findViewById(R.id.brand_scrode_info_content);
			hold.ratingBar = (RatingBar) convertView.findViewById(R.id.brand_scrode_info_ratingbar);
			hold.img = (ImageView) convertView.findViewById(R.id.brand_scrode_info_img);
			hold.btn = (Button) convertView.findViewById(R.id.brand_scrode_info_btn);
			// The rating bar is made read-only once, at inflation, and recycled rows keep that
			// setting.
			hold.ratingBar.setIsIndicator(true);
			convertView.setTag(hold);
		} else {
			hold = (GetSOMasterReviewHold) convertView.getTag();
		}

		final ReviewListEntity item = dataList.get(position);
		hold.txtName.setText(item.getProductName());
		hold.txtPrice.setText("\uffe5" + df.format(Double.parseDouble(item.getPrice())));
		fb.display(hold.img, item.getProductImg());
		// The button's tag is refreshed with the current position on every bind, since a recycled
		// row would otherwise keep the position it had before.
		hold.btn.setTag(position);
		hold.txtDate.setText(item.getCreateDate());
		hold.txtContent.setText(item.getContent1());
		// The score must be a numeric string; e.g. "4.5" sets the rating to 4.5.
		hold.ratingBar.setRating(Float.parseFloat(item.getScore()));

		// A new listener per bind ties the button to the item shown now rather than the one the
		// recycled row first held.
		hold.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// Here the item itself is serialised, not wrapped in a list, so the "order" value
				// is a JSON object.
				data.putString("order", GsonUtils.toJson(item));
				EventBus.getDefault().post(new EventMsg(10008, data));

				getSOMasterReviewInterface.getGetSOMasterReviewInterface();
			}
		});

		return convertView;
	}

	public void setGetSOMasterReviewInterface(GetSOMasterReviewInterface getSOMasterReviewInterface) {
		this.getSOMasterReviewInterface = getSOMasterReviewInterface;
	}

	public interface GetSOMasterReviewInterface {
		public void getGetSOMasterReviewInterface();
	}

	static class GetSOMasterReviewHold {
		TextView txtName, txtPrice, txtDate, txtContent;
		ImageView img;
		RatingBar ratingBar;
		Button btn;
	}
}
