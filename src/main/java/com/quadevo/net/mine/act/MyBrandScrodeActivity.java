/*
 * Shows the reviews already given for one order, using the same GetSOMasterReview request and
 * soSysNo extra as MyBrandActivity but a different adapter. initUI builds the list over a shared
 * dataList and loads it once. Pull refresh and load-more are both off and there is no EventBus
 * subscription, so data is fetched only from initUI.
 */
package com.quadevo.net.mine.act;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.GetSOMasterReviewFinishAdapter;
import com.quadevo.net.mine.entity.GetSOMasterReviewEntity;
import com.quadevo.net.mine.entity.ReviewListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/** 已评价列表 */
public class MyBrandScrodeActivity extends AbsSubActivity {
	private XListView listView;
	private GetSOMasterReviewFinishAdapter adapter;
	/**
	 * Same list object the adapter holds; it is refilled in place.
	 */
	private List<ReviewListEntity> dataList;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.brand;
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
		setTitleText("我的评价");
		dataList=new ArrayList<ReviewListEntity>();
		adapter=new GetSOMasterReviewFinishAdapter(dataList, this);
		listView=(XListView)findViewById(R.id.brand_list);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		// Both pull gestures are disabled, so the only load is the one started in initUI.
		listView.setPullRefreshEnable(false);
		adapter.setGetSOMasterReviewInterface(new GetSOMasterReviewFinishAdapter.GetSOMasterReviewInterface() {
			@Override
			public void getGetSOMasterReviewInterface() {
				// Closes this screen whenever the adapter invokes its callback.
				finish();
			}
		});
		initData();
	}
	
	private void initData() {
		setIsLoadingAnim(true);
		String url=WebService.GetSOMasterReview();
		Map<String, Object> map=new HashMap<String, Object>();
		// The signed map uses key "sosysno" while the posted field is "soSysNo"; both take the
		// same extra.
		map.put("sosysno", getIntent().getStringExtra("soSysNo"));
		AjaxParams params=new AjaxParams();
		params.put("soSysNo", getIntent().getStringExtra("soSysNo"));
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>(){
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				// The parsed response arrives in onSuccess as t and is cast back to this type.
				return GsonUtils.<BaseResponse<GetSOMasterReviewEntity>>getMutileBeanXML(t, 
						new TypeToken<BaseResponse<GetSOMasterReviewEntity>>(){}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				@SuppressWarnings("unchecked")
				BaseResponse<GetSOMasterReviewEntity> result=(BaseResponse<GetSOMasterReviewEntity>)t;
				setIsLoadingAnim(false);
				if(result.isSuccess()){
					// Clearing first makes the list hold exactly the returned reviews.
					dataList.clear();
					// Unlike MyBrandActivity, the returned order number is neither stored nor
					// passed to the adapter.
					dataList.addAll(result.getData().getReviewList());
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast("评价"+result.getError_msg()) ;
				}
			}
			
			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				// The exception is turned into a message by HsitException and shown after the
				// "评价：" prefix.
				StringUtil.showToast("评价："+HsitException.getInstance().dealException(t));
			}
		});
	}
}
