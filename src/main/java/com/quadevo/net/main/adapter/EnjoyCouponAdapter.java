/*
 * Shows the added premium pickup vouchers in coupon_delete_listview rows, each with code, face
 * value and validity text on three lines. Rows are recycled through a Hold tag. The delete
 * button's tag is refreshed to the row index on every bind, and its clicks are forwarded to the
 * listener set by setOnClickListener.
 */
package com.quadevo.net.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.main.entity.FliportCardListEntity;

import java.util.List;

/**
 * 已添加的尊享提货单；删除按钮的 tag 为行号，点击交给 setOnClickListener 设置的监听
 */
public class EnjoyCouponAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so removals made through the listener show after the
	 * adapter is notified.
	 */
	private List<FliportCardListEntity> dataList;
	private Activity context;
	private View.OnClickListener onClickListener;

	public EnjoyCouponAdapter(List<FliportCardListEntity> dataList, Activity context) {
		this.dataList = dataList;
		this.context = context;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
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
		Hold hold;
		if (convertView == null) {
			hold = new Hold();
			convertView = View.inflate(context, R.layout.coupon_delete_listview, null);
			hold.txt = (TextView) convertView.findViewById(R.id.coupon_delete_txt);
			hold.btn = (Button) convertView.findViewById(R.id.coupon_delete_btn);
			// onClickListener is read when the button is clicked, so a listener set later still
			// receives clicks.
			hold.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onClick(v);
					}
				}
			});
			convertView.setTag(hold);
		} else {
			hold = (Hold) convertView.getTag();
		}
		FliportCardListEntity entity = dataList.get(position);
		// Code A1 with amount 50 yields three lines: 劵码：A1, 面值：￥50, then the validity string. A
		// null field prints as "null" through string concatenation.
		hold.txt.setText("劵码：" + entity.getCouponCode() + "\n面值：￥" + entity.getAmt() + "\n" + entity.getValidTimeStr());
		// Refreshed on each bind so a recycled button reports its current row.
		hold.btn.setTag(position);
		return convertView;
	}

	static class Hold {
		TextView txt;
		Button btn;
	}
}
