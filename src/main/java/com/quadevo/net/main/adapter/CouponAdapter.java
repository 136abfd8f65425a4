/*
 * Binds the coupons usable at checkout to coupon_y_listview rows, recycling them through a
 * CouponHold tag. The colors, background and which of the amount text or the image is visible
 * depend on coupon type. Each row's checkbox mirrors the entity's selected flag, and the checkbox
 * tag holds the row index so the listener from setOnCheckedChangeListener can find the entity. The
 * adapter never changes selected itself; the listener must update the entity and refresh the list
 * for the box to stay in step.
 */
package com.quadevo.net.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.main.entity.CouponListEntity;
import com.quadevo.net.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 下单时可用的优惠券；勾选框的 tag 为行号，点击交给 setOnCheckedChangeListener 设置的监听
 */
public class CouponAdapter extends BaseAdapter {
	private List<CouponListEntity> dataList;
	private Activity context;
	private View.OnClickListener onCheckedChangeListener;
	/**
	 * Pattern "0" prints no decimals and rounds half-even, so 20.0 prints as 20 and 12.6 as 13.
	 */
	private DecimalFormat df = new DecimalFormat("0");

	public CouponAdapter(List<CouponListEntity> dataList, Activity context) {
		this.dataList = dataList;
		this.context = context;
	}

	public void setOnCheckedChangeListener(View.OnClickListener listener) {
		this.onCheckedChangeListener = listener;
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
		CouponHold hold;
		if (convertView == null) {
			hold = new CouponHold();
			convertView = View.inflate(context, R.layout.coupon_y_listview, null);
			hold.leftLayout = (LinearLayout) convertView.findViewById(R.id.coupon_listview_left_layout);
			hold.rightLayout = (LinearLayout) convertView.findViewById(R.id.coupon_listview_right_layout);
			hold.txt = (TextView) convertView.findViewById(R.id.coupon_listview_left_txt);
			hold.img = (ImageView) convertView.findViewById(R.id.coupon_listview_left_img);
			hold.txtName = (TextView) convertView.findViewById(R.id.coupon_listview_right_name);
			hold.txtDate = (TextView) convertView.findViewById(R.id.coupon_listview_right_date);
			hold.txtCode = (TextView) convertView.findViewById(R.id.coupon_listview_right_code);
			hold.ck = (CheckBox) convertView.findViewById(R.id.coupon_listview_right_ck);
			// A click listener rather than a checked-change listener, so the setChecked call
			// during binding never fires it.
			hold.ck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onCheckedChangeListener != null) {
						onCheckedChangeListener.onClick(v);
					}
				}
			});
			convertView.setTag(hold);
		} else {
			hold = (CouponHold) convertView.getTag();
		}
		CouponListEntity entity = dataList.get(position);
		// 类型 "1" 为抵用券（显示金额），其他为兑换券（显示图片）
		if (StringUtil.nullToSpace(entity.getCouponType()).equals("1")) {
			hold.leftLayout.setBackgroundColor(Color.parseColor("#DA525E"));
			hold.rightLayout.setBackgroundResource(R.drawable.coupon_diyong);
			hold.txt.setVisibility(View.VISIBLE);
			hold.img.setVisibility(View.GONE);
			hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
		} else {
			hold.leftLayout.setBackgroundColor(Color.parseColor("#EEC261"));
			hold.rightLayout.setBackgroundResource(R.drawable.coupon_duihuan);
			hold.txt.setVisibility(View.GONE);
			hold.img.setVisibility(View.VISIBLE);
			hold.txtDate.setText("截止日期：" + entity.getValidTimeTo());
		}
		hold.txtName.setText(entity.getCouponName());
		// The amount is formatted for both types, even when the text view is hidden; a string that
		// parseDouble cannot read throws NumberFormatException.
		hold.txt.setText("￥" + df.format(Double.parseDouble(StringUtil.nullToZero(entity.getCouponAmt()))));
		hold.txtCode.setText("劵码：" + entity.getCouponCode());
		// Set on every bind so a recycled checkbox shows this entity's flag, not the previous
		// row's.
		hold.ck.setChecked(entity.isSelected());
		// The listener reads this index to locate the entity in dataList.
		hold.ck.setTag(position);
		return convertView;
	}

	static class CouponHold {
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		TextView txt;
		ImageView img;
		TextView txtName;
		TextView txtDate;
		TextView txtCode;
		CheckBox ck;
	}
}
