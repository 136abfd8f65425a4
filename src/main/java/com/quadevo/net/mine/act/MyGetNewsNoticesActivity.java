/*
 * Shows a paged list of news entries of the type given by the "typeId" extra. initData requests
 * page pageCurrent of pageSize items and appends the result to dataList, which the adapter
 * displays. Pull-to-refresh clears the list and starts again from page 1. Load-more moves to the
 * next page and is enabled only after a page comes back full. A failed request steps pageCurrent
 * back so the same page is asked for again. Tapping an entry opens MyGetNewsWebActivity on that
 * entry's detail URL.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.mine.adapter.GetNewsNoticesAdapter;
import com.quadevo.net.mine.entity.GetTypeNewsEntity;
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

public class MyGetNewsNoticesActivity extends AbsSubActivity {

	/*****
	 * 分页当前第几页
	 ******/
	private int pageCurrent = 1;

	/*****
	 * 每页多少条
	 ******/
	private int pageSize = 15;

	/*****
	 * 列表对象
	 *****/
	private XListView listView;

	/*****
	 * 适配器
	 *****/
	private GetNewsNoticesAdapter adapter;

	/*****
	 * 数据UI同步list
	 *****/
	private List<GetTypeNewsEntity> dataList;

	/*****
	 * typeId
	 *****/
	private String typeId;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.mine_msg_center;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {

		// The same typeId is reused for every page request and for building detail URLs.
		typeId = getIntent().getStringExtra("typeId");

		if (typeId.equals("1")) {
			setTitleText("手礼公告");
		} else if (typeId.equals("2")) {
			setTitleText("手礼活动");
		} else if (typeId.equals("3")) {
			setTitleText("手礼新闻");
		} else if (typeId.equals("4")) {
			setTitleText("物流提醒");
		}

		dataList = new ArrayList<GetTypeNewsEntity>();
		listView = (XListView) findViewById(R.id.msg_list);
		adapter = new GetNewsNoticesAdapter(dataList, this);
		listView.setAdapter(adapter);
		// Load-more stays off until the first reply shows a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The spinner is stopped at once; setIsLoadingAnim shows progress while the new
				// request runs.
				listView.stopRefresh();
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageCurrent = 1;// 分页当前第几页
				// pageSize is never changed elsewhere in this class, so this reset keeps it at 15.
				pageSize = 15;// 每页多少条
				initData();
			}

			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// The page number is raised before the request; onFailure lowers it again if the
				// request fails.
				pageCurrent = pageCurrent + 1;// 分页当前第几页
				initData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				Intent it = new Intent(MyGetNewsNoticesActivity.this, MyGetNewsWebActivity.class);
				// Item positions run one ahead of dataList, so position 1 maps to index 0; the
				// entry's sysNo is appended to the detail URL for this typeId.
				it.putExtra("url", WebService.GetNewsDetail(typeId) + "&sysNo=" + dataList.get(location - 1).getSysNo());
				startActivity(it);
			}
		});
		initData();
	}

	/********
	 * 获取新闻公告
	 **********/
	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetTypeNews();

		// The signature map uses lowercase keys and the same string values as the request
		// parameters below.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("typeid", typeId);
		map.put("pagesize", pageSize + "");
		map.put("pagecurrent", pageCurrent + "");

		AjaxParams params = new AjaxParams();
		
		params.put("typeId", typeId);
		params.put("pageCurrent", pageCurrent + "");
		params.put("pageSize", pageSize + "");
		params.put("sig", WebService.getSig(map));


		// Uses the HTTP client inherited from AbsSubActivity.
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String data, Object... values) {
				LogUtil.d("login", data);
				return GsonUtils.getMutileBeanXML(data,
						new TypeToken<BaseResponse<BaseResponsePage>>() {
						}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... values) {
				super.onSuccess(t, values);
				BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					// The literal 15 matches pageSize: a page of 15 enables load-more, and 14 or 0
					// disables it because that was the last page.
					if(result.getData().getNewsList().size() == 0 || result.getData().getNewsList().size() < 15){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					// New items are appended rather than replacing the list; refresh clears
					// dataList before asking for page 1.
					dataList.addAll(result.getData().getNewsList());
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast("消息" + result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... values) {
				super.onFailure(e, values);
				setIsLoadingAnim(false);
				// Rolls back a failed load-more, e.g. a failed page 3 returns pageCurrent to 2 so
				// the next load-more asks for 3 again; page 1 is never lowered.
				if (pageCurrent > 1) {
					pageCurrent = pageCurrent - 1;
				}
				StringUtil.showToast("消息：" + HsitException.getInstance().dealException(e));
			}

		});
	}

	/**
	 * 设置 navigation 的背景图
	 */
	@Override
	protected boolean isNavBackGround() {
		return false;
	}

}
