/*
 * Lets the user rate one product with a RatingBar and a text note, then posts the review to the
 * SaveProductReivew service. initUI binds the views and loads the image from the productImg extra.
 * It also keeps ratingBarScorde in step with the bar and shows how many of 120 characters remain.
 * The submit button opens a confirmation dialog whose confirm button calls submit, which
 * serialises one review map to JSON, signs it and posts it. On success it broadcasts EventMsg
 * 10010 with the order number, product number and trimmed note, then closes.
 */
package com.quadevo.net.mine.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/** 商品评价界面 */
public class MyBrandFeedBackActivity extends AbsSubActivity {

	private ImageView img;
	private RatingBar ratingBar;
	private EditText editFeedback;
	private Button btnSubmit;
	/**
	 * Shows the remaining character count out of 120.
	 */
	private TextView txtCout;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.brand_feedback;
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
		setTitleText("商品评价");
		img = (ImageView)findViewById(R.id.brand_feed_img);
		ratingBar = (RatingBar)findViewById(R.id.brand_feed_ratingbar);
		editFeedback = (EditText)findViewById(R.id.brand_feed_edit);
		btnSubmit = (Button)findViewById(R.id.brand_feed_btn);
		txtCout = (TextView)findViewById(R.id.brand_feed_edit_txt);
		fb.display(img, getIntent().getStringExtra("productImg"));
		//getRating() The rating between 0.0 and {@link #getNumStars()} inclusive	
		ratingBarScorde = ratingBar.getRating();
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Reads from the bar rather than the rating argument; both carry the new value
				// here.
				ratingBarScorde = ratingBar.getRating();
			}
		});
		editFeedback.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter is updated only while the trimmed text has at most 120 characters;
				// above that it keeps its last value. The number shown is 120 minus the untrimmed
				// length, so typing "good" shows 116.
				if(editFeedback.getText().toString().trim().length() <=120){
					txtCout.setText(""+(120-s.toString().length()));
				}
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog alertDialog=new AlertDialog(MyBrandFeedBackActivity.this);
				alertDialog.setMessage("是否提交？");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Submission runs only from this confirm button.
						submit();
					}
				});
				alertDialog.show();
			}
		});
	}
	
	/**
	 * Latest rating, written by the listener and read by submit, e.g. 4.0 for four stars.
	 */
	private float ratingBarScorde;
	private void submit(){
		setIsLoadingAnim(true);
		String url=WebService.SaveProductReivew();
		List<Map<String, Object>> list2=new ArrayList<Map<String,Object>>();
		// LinkedHashMap keeps insertion order, so the JSON object lists Note, Score, SOSysNo,
		// SysNo and TypeId in that order.
		Map<String, Object> map2=new LinkedHashMap<String, Object>();
		Map<String, Object> inner=new HashMap<String, Object>();
		map2.put("Note", editFeedback.getText().toString());//评论内容
		map2.put("Score", ratingBarScorde);//评论分数
		map2.put("SOSysNo", getIntent().getStringExtra("SOSysNo"));//订单系统编号
		map2.put("SysNo", getIntent().getStringExtra("SysNo"));//product评论内部系统编号
		map2.put("TypeId", "0");//评论类型编号
		// The request carries a JSON array that here always holds a single review, e.g.
		// [{"Note":"good","Score":4.0,...}].
		list2.add(map2);
		// The same JSON string is signed under the lowercase key "soreviews" and posted as
		// "soReviews".
		inner.put("soreviews", GsonUtils.toJson(list2));
		AjaxParams params=new AjaxParams();
		params.put("soReviews", GsonUtils.toJson(list2));
		params.put("sig", WebService.getSig(inner));
		
		fh.post(url, params, new AjaxCallBack<String>(){
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				return GsonUtils.<BaseResponse>getMutileBeanXML(t, 
						new TypeToken<BaseResponse>(){}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				// The raw BaseResponse type suffices because only the success flag and error
				// message are read.
				BaseResponse result=(BaseResponse)t;
				setIsLoadingAnim(false);
				if(result.isSuccess()){
					StringUtil.showToast("已评价成功");
					Bundle extras = new Bundle();
					// The order number goes out under key "soSysNo" though it was read from extra
					// "SOSysNo".
					extras.putString("soSysNo", getIntent().getStringExtra("SOSysNo"));
					extras.putString("SysNo", getIntent().getStringExtra("SysNo"));
					extras.putString("content1", editFeedback.getText().toString().trim());
					// MyBrandActivity reloads its list when it receives code 10010.
					EventBus.getDefault().post(new EventMsg(10010,extras));
					finish();
				} else {
					StringUtil.showToast("评价"+result.getError_msg()) ;
				}
			}
			
			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast("评价："+HsitException.getInstance().dealException(t));
			}
		});
	}
}
