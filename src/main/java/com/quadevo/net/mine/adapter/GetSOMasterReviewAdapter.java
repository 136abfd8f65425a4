/*
 * Shows the products of one order as review rows in the brand_listview layout: name, price and
 * image, then either action buttons when the product has no review yet or the existing rating,
 * date and text. Two of the buttons post the row's item as JSON through EventBus and then call the
 * host through GetSOMasterReviewInterface, which must be set with setSOMasterReviewAdapter before
 * any click. The third opens MyBrandFeedBackActivity with the order number from setSoSysNo and the
 * product's details. Images load through the app-wide FinalBitmap.
 */
package com.quadevo.net.mine.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quadevo.net.mine.act.MyBrandFeedBackActivity;
import com.quadevo.net.mine.entity.ReviewListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GetSOMasterReviewAdapter extends BaseAdapter {
	private Context context;
	private List<ReviewListEntity> dataList;
	private FinalBitmap fb;
	/**
	 * Formats prices with exactly two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private GetSOMasterReviewInterface getSOMasterReviewInterface;
	/**
	 * Passed to the feedback screen as the SOSysNo extra; it is null there unless setSoSysNo was
	 * called first.
	 */
	private String soSysNo;

	public GetSOMasterReviewAdapter(List<ReviewListEntity> dataList, Context context) {
		this.context = context;
		this.dataList = dataList;
		// The bitmap loader is shared through the application's settings rather than created per
		// adapter.
		fb = MyApp.getInstance().getSetting().fb;
	}
	
	public void setSoSysNo(String soSysNo) {
		this.soSysNo = soSysNo;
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
			convertView = View.inflate(context, R.layout.brand_listview, null);
			hold.txtName = (TextView) convertView.findViewById(R.id.order_common_listview_content1_name);
			hold.txtPrice = (TextView) convertView.findViewById(R.id.order_common_listview_content1_price);
			hold.img = (ImageView) convertView.findViewById(R.id.order_common_listview_content1_img);
			hold.btn1 = (Button) convertView.findViewById(R.id.brand_listview_btn1);
			hold.btn2 = (Button) convertView.findViewById(R.id.brand_listview_btn2);
			hold.btntop = (Button) convertView.findViewById(R.id.order_common_listview_content1_btn);
			hold.ratingBar = (RatingBar) convertView.findViewById(R.id.brand_listview_ratingbar);
			hold.txtDate = (TextView) convertView.findViewById(R.id.brand_listview_date);
			hold.txtContent = (TextView) convertView.findViewById(R.id.brand_listview_content);

			convertView.setTag(hold);
		} else {
			hold = (GetSOMasterReviewHold) convertView.getTag();
		}

		final ReviewListEntity item = dataList.get(position);
		// Each bind writes back into the entity: the product number is copied from the reference
		// number and the quantity is forced to "1", so the JSON posted by the buttons below
		// carries these values.
		item.setProductSysNo(item.getReferenceSysNo());
		item.setQuantity("1");
		hold.txtName.setText(item.getProductName());
		// The price must parse as a double; "8" shows as the sign character followed by "8.00".
		hold.txtPrice.setText("\uffe5" + df.format(Double.parseDouble(item.getPrice())));
		fb.display(hold.img, item.getProductImg());
		// A row counts as unreviewed only when content1 fails StringUtil.isNotNull and the score
		// is not above zero; e.g. empty text with score "0" shows the buttons, while score "4"
		// shows the rating bar at 4.0 even with no text.
		if (!StringUtil.isNotNull(item.getContent1()) && !(Double.parseDouble(item.getScore()) > 0)) {
			convertView.findViewById(R.id.brand_listview_btn_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.brand_listview_ratingbar_layout).setVisibility(View.GONE);
			hold.btntop.setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.brand_listview_btn_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.brand_listview_ratingbar_layout).setVisibility(View.VISIBLE);
			hold.btntop.setVisibility(View.VISIBLE);
			hold.ratingBar.setRating((float) Double.parseDouble(item.getScore()));
			hold.txtDate.setText(item.getCreateDate());
			hold.txtContent.setText(item.getContent1());
		}

		// Listeners are reassigned on every bind, so a recycled row's buttons act on the item
		// shown now, captured through the final item variable.
		hold.btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ReviewListEntity> list = new ArrayList<ReviewListEntity>();
				list.add(item);
				Bundle data = new Bundle();
				data.putString("order", GsonUtils.toJson(list));
				// The single item is wrapped in a list before serialising, so the "order" value is
				// a JSON array.
				EventBus.getDefault().post(new EventMsg(10008, data));
				getSOMasterReviewInterface.getSOMasterReviewInterface();
			}
		});

		hold.btntop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<ReviewListEntity> list = new ArrayList<ReviewListEntity>();
				list.add(item);
				Bundle data = new Bundle();
				data.putString("order", GsonUtils.toJson(list));
				EventBus.getDefault().post(new EventMsg(10008, data));

				getSOMasterReviewInterface.getSOMasterReviewInterface();
			}
		});

		hold.btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MyBrandFeedBackActivity.class);
				it.putExtra("SOSysNo", soSysNo);
				it.putExtra("SysNo", item.getReferenceSysNo());
				it.putExtra("productImg", item.getProductImg());
				it.putExtra("productName", item.getProductName());
				context.startActivity(it);
			}
		});

		return convertView;
	}

	public void setSOMasterReviewAdapter(GetSOMasterReviewInterface getSOMasterReviewInterface) {
		this.getSOMasterReviewInterface = getSOMasterReviewInterface;
	}

	public interface GetSOMasterReviewInterface {
		public void getSOMasterReviewInterface();
	}

	static class GetSOMasterReviewHold {
		TextView txtName, txtPrice, txtContent, txtDate;
		RatingBar ratingBar;
		ImageView img;
		Button btn1, btn2, btntop;
	}
}
