/*
 * Loads the review items for the order whose soSysNo arrives in the launching intent and builds a
 * form from them. Show type "2" fills the overall rating bar, "3" fills the text box, and every
 * other item gets its own inflated rating bar whose score is kept in scordeString at the item's
 * index. Submitting requires a confirmation, then posts one entry per item. On success it posts
 * EventMsg 10009 with the soSysNo, so the order list can mark the order as reviewed, and offers to
 * continue to MyBrandActivity.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.mine.entity.GetSOReviewInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyOrderFeedBackActivity extends AbsSubActivity {
	
	private TextView txtTitle, txtContent, txtScrode, editFeedTxt;
	private RatingBar sumRatingBar;
	private EditText editFeedBack;
	private List<GetSOReviewInfoEntity> dataList;
	private LinearLayout ratingLayout;
	/**
	 * Parallel to dataList by index; only slots of per-item rating bars get values, and each
	 * starts at 5.
	 */
	private float[] scordeString;
	/**
	 * Pattern "0" prints scores without decimals, e.g. 3.0 becomes "3".
	 */
	private DecimalFormat df = new DecimalFormat("0");
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_feedback;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("订单评价");
		dataList = new ArrayList<GetSOReviewInfoEntity>();
		txtTitle = (TextView)findViewById(R.id.order_feed_title);
		txtContent = (TextView)findViewById(R.id.order_feed_content);
		sumRatingBar = (RatingBar)findViewById(R.id.order_feed_ratingbar);
		txtScrode = (TextView)findViewById(R.id.order_feed_ratingbar_scorde);
		editFeedBack = (EditText)findViewById(R.id.order_feed_edit);
		editFeedTxt = (TextView)findViewById(R.id.order_feed_edit_title);
		ratingLayout = (LinearLayout)findViewById(R.id.order_feed_rating_layout_container);
		btnListener();
		initData();
	}
	
	private void btnListener() {
		Button btnSubmit = (Button)findViewById(R.id.order_feed_btn);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// submit runs only after the user confirms in this dialog.
				final AlertDialog alertDialog = new AlertDialog(MyOrderFeedBackActivity.this);
				alertDialog.setMessage("是否提交？");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
						submit();
					}
				});
				alertDialog.show();
			}
		});
		RatingBar.OnRatingBarChangeListener lis = new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar rating, float ratingNum, boolean fromUser) {
				rating.setRating(ratingNum);
				switch(rating.getId()){
		        case R.id.order_feed_ratingbar:
		             // This label is also where submit reads the overall score back, after
		             // stripping "分".
		             txtScrode.setText(df.format(rating.getRating())+"分");
		             break;
				}
			}
		};
		sumRatingBar.setOnRatingBarChangeListener(lis);
	}
	
	private void submit() {
		setIsLoadingAnim(true);
		
		String url = WebService.SaveReview();
		List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
		
		for (int i = 0; i < dataList.size(); i++) {
			Map<String, Object> map2 = new HashMap<String, Object>();
			// Every entry carries the order number from the launching intent.
			map2.put("SOSysNo", getIntent().getStringExtra("soSysNo"));
			map2.put("SOReviewInfoSysNo", dataList.get(i).getSysNo());
			if (dataList.get(i).getShowType().equals("2")) {
				// The overall score comes from the label text, not from the rating bar itself.
				map2.put("Score", txtScrode.getText().toString().replace("分", ""));
				list2.add(map2);
			} else if (dataList.get(i).getShowType().equals("3")) {
				map2.put("Note", editFeedBack.getText().toString());
				list2.add(map2);
			} else {
				// A per-item score that formats to "0" is left out of the request, e.g. a bar
				// dragged down to 0.0.
				map2.put("Score", df.format(scordeString[i]));
				if (!df.format(scordeString[i]).equals("0")) {
					list2.add(map2);
				}
			}
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		// The signature is computed from map, which holds the same JSON string as the posted
		// soReviews.
		map.put("soreviews", GsonUtils.toJsonMapLists(list2));
		
		AjaxParams params = new AjaxParams();
		params.put("soReviews", GsonUtils.toJsonMapLists(list2));
		params.put("sig", WebService.getSig(map));
		
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(
                        t, new TypeToken<BaseResponse>() {
                        }.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				BaseResponse result = (BaseResponse)t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					Bundle data = new Bundle();
					data.putString("soSysNo", getIntent().getStringExtra("soSysNo"));
					// The order list listens for 10009 with this soSysNo and sets that row's
					// review status to "1".
					EventBus.getDefault().post(new EventMsg(10009, data));
					final AlertDialog alertDialog = new AlertDialog(MyOrderFeedBackActivity.this);
	  				alertDialog.setMessage("评价订单成功，去评价商品吧!");
	  				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							alertDialog.dismiss();
							// Confirm opens MyBrandActivity for the same order and closes this
							// screen; cancel only closes it.
							Intent it4 = new Intent(MyOrderFeedBackActivity.this, MyBrandActivity.class);
							it4.putExtra("soSysNo", getIntent().getStringExtra("soSysNo"));
							startActivity(it4);
							finish();
						}
					});
	  				alertDialog.setButton1("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							finish();
						}
					});
	  				alertDialog.show();
				} else {
	  				StringUtil.showToast("发表" + result.getError_msg());
	  			}
			}

			@Override
			public void onFailure(Exception t, Object... o) {
				super.onFailure(t, o);
				setIsLoadingAnim(false);
				StringUtil.showToast("发表" + "：" + HsitException.getInstance().dealException(t));
			}
		});
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetSOReviewInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosysno", getIntent().getStringExtra("soSysNo"));
		
		AjaxParams params = new AjaxParams();
		params.put("soSysNo", getIntent().getStringExtra("soSysNo"));
		params.put("sig", WebService.getSig(map));
		
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				return GsonUtils.getMutileBeanXML(
                        t, new TypeToken<BaseResponse<List<GetSOReviewInfoEntity>>>() {
                        }.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				BaseResponse<List<GetSOReviewInfoEntity>> result = (BaseResponse<List<GetSOReviewInfoEntity>>)t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					// Sized to the whole response so index i matches the same position in
					// dataList, which is still empty when this callback runs.
					scordeString = new float[result.getData().size()];
					dataList.addAll(result.getData());
					for (int i = 0; i < result.getData().size(); i++) {
						if (result.getData().get(i).getShowType().equals("2")) {
							txtTitle.setText(result.getData().get(i).getTitle());
							txtContent.setText("("+result.getData().get(i).getNote()+")");
						} else if (result.getData().get(i).getShowType().equals("3")) {
							editFeedTxt.setText(result.getData().get(i).getTitle());
							editFeedBack.setHint(result.getData().get(i).getNote());
						} else {
							// The per-item rating section appears only if at least one item falls
							// into this branch.
							if (findViewById(R.id.order_feed_rating_layout).getVisibility() != View.VISIBLE) {
								findViewById(R.id.order_feed_rating_layout).setVisibility(View.VISIBLE);
							}
							View view = View.inflate(MyOrderFeedBackActivity.this, R.layout.rating_bar_common, null);
							TextView txtName = (TextView)view.findViewById(R.id.rating_common_txt);
							RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rating_common_rating);
							ratingBar.setRating(5);
							// Stores the default of 5, so an untouched bar still submits a score.
							scordeString[i] = ratingBar.getRating();
							txtName.setText(result.getData().get(i).getTitle());
							// The tag carries the item index, so the listener below writes into
							// the matching scordeString slot.
							ratingBar.setTag(i);
							ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
								
								@Override
								public void onRatingChanged(RatingBar ratingBar,
										float rating, boolean fromUser) {
									scordeString[(Integer)ratingBar.getTag()] = ratingBar.getRating();
								}
							});
							ratingLayout.addView(view);
						}
					}
				} else {
	  				StringUtil.showToast("订单" + result.getError_msg());
	  			}
			}

			@Override
			public void onFailure(Exception t, Object... o) {
				super.onFailure(t, o);
				setIsLoadingAnim(false);
				StringUtil.showToast("订单" + "：" + HsitException.getInstance().dealException(t));
			}
		});
	}
	
}
