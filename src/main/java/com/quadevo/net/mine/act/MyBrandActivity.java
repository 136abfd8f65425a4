/*
 * Shows the review entries for one order, loaded from the GetSOMasterReview service using the
 * soSysNo intent extra. initUI builds the list and adapter over a shared dataList, registers for
 * EventBus messages and starts the first load. initData posts the request; on success it replaces
 * dataList's contents and hands the returned order number to the adapter. A pull-down refresh or
 * an EventMsg with code 10010 runs initData again, and onDestroy unregisters what initUI
 * registered.
 */
package com.quadevo.net.mine.act;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.mine.adapter.GetSOMasterReviewAdapter;
import com.quadevo.net.mine.entity.GetSOMasterReviewEntity;
import com.quadevo.net.mine.entity.ReviewListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 待评价
 * 
 */
public class MyBrandActivity extends AbsSubActivity {
	private XListView listView;

	private GetSOMasterReviewAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference.
	 */
	private List<ReviewListEntity> dataList;
    /**
     * Order number as returned by the server, passed to the adapter after each successful load.
     */
    private String soSysNo;
	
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
		setTitleText("待评价商品列表");
		// Pairs with the unregister in onDestroy; registering here lets onEventMainThread receive
		// reload messages.
		EventBus.getDefault().register(this);
		dataList=new ArrayList<ReviewListEntity>();
		adapter=new GetSOMasterReviewAdapter(dataList, this);
		listView=(XListView)findViewById(R.id.brand_list);
		listView.setAdapter(adapter);
		// Only pull-down refresh is used; the list has no paging.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// The refresh header is closed at once, and the loading animation started by
				// initData marks the request instead.
				listView.stopRefresh();
				initData();
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		adapter.setSOMasterReviewAdapter(new GetSOMasterReviewAdapter.GetSOMasterReviewInterface(){
			@Override
			public void getSOMasterReviewInterface() {
				// Closes this screen whenever the adapter invokes its callback.
				finish();//关闭此界面
			}

		});
		initData();
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url=WebService.GetSOMasterReview();
		Map<String, Object> map=new HashMap<String, Object>();
		// The signature is computed over a map keyed "sosysno" while the posted field is
		// "soSysNo"; both take the same extra.
		map.put("sosysno", getIntent().getStringExtra("soSysNo"));
		AjaxParams params=new AjaxParams();
		params.put("soSysNo", getIntent().getStringExtra("soSysNo"));
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>(){
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				// The parsed response arrives in onSuccess as t, which casts it back to the same
				// type.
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
					// Clearing before addAll replaces the rows rather than appending, so repeated
					// reloads don't duplicate entries.
					dataList.clear();
					dataList.addAll(result.getData().getReviewList());	
					soSysNo = result.getData().getSoSysNo();
					adapter.setSoSysNo(soSysNo);
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast("商品"+result.getError_msg()) ;
				}
			}
			
			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast("商品："+HsitException.getInstance().dealException(t));
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Code 10010 is what MyBrandFeedBackActivity posts after a review is saved, so a successful
	 * submission refreshes this list; other codes are ignored.
	 */
	public void onEventMainThread(EventMsg msg){
		switch (msg.msg) {
		case 10010:
			initData();
			break;
		}
	}
}
