/*
 * Shows a paged list of travel guides that match the keyword passed in the "name" extra, and opens
 * a tapped guide's jump URL and title in ComWebViewActivity. initUI wires the XListView: refresh
 * resets pageCount and pageSize and empties the list, load-more advances pageCount, and both then
 * call initDataGL. initDataGL posts the keyword and paging as one JSON search parameter plus a
 * signature. Its callback appends each page to dataList, which the adapter shares, and turns
 * load-more on only after a full page arrives.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.map.adapter.GetTravelSearchAdapter;
import com.quadevo.net.map.entity.TravelListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 描述：攻略列表
 * 
 */
public class MapGLListActivity extends AbsSubActivity {
	private TextView txtTxt, txtInfo;
	private XListView listView;
	private GetTravelSearchAdapter glAdapter;
	private List<TravelListEntity> dataList;
	/**
	 * One-based page number, sent as PageCurrent; refresh sets it back to 1.
	 */
	private int pageCount = 1; // 记录请求页数
	/**
	 * Also used in onSuccess to decide whether another page may exist.
	 */
	private int pageSize = 15; // 记录长度

	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_gl_list;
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
		setTitleText("攻略列表");

		txtTxt = (TextView) findViewById(R.id.map_fragment_gl_list_txt);
		txtInfo = (TextView) findViewById(R.id.mine_common_txt);

		txtTxt.setText(getIntent().getStringExtra("name"));

		// The adapter holds this same list, so callbacks change it in place and then call
		// notifyDataSetChanged.
		dataList = new ArrayList<>();

		glAdapter = new GetTravelSearchAdapter(MapGLListActivity.this,dataList);

		listView = (XListView) findViewById(R.id.map_fragment_gl_list);
		listView.setAdapter(glAdapter);
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				pageCount = 1;
				pageSize = 15;
				// Cleared before reloading because onSuccess only appends; without this, page 1
				// would be duplicated.
				dataList.clear();
				glAdapter.notifyDataSetChanged();
				initDataGL();
			}

			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// Advanced before the request, so after page 1 the next load-more asks for page 2.
				pageCount++;
				initDataGL();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(MapGLListActivity.this, ComWebViewActivity.class);
				// The code treats list position 0 as a header row, so it subtracts 1 to index
				// dataList.
				it.putExtra("url", dataList.get(position -1).getJumpUrl());
				it.putExtra("title", dataList.get(position -1).getTitle());
				startActivity(it);
			}
		});

		initDataGL();
	}

	/**
	 * 请求列表
	 */
	private void initDataGL() {
		setIsLoadingAnim(true);

		String url = WebService.GetTravelSearch();

		Map<String, Object> map = new HashMap<String, Object>();

        // Insertion order is kept, so the JSON is written as KeyWord, PageCurrent, PageSize; the
        // same JSON text goes into the map given to getSig and into the posted params.
        Map<String,Object> searchMap = new LinkedHashMap<>();
        searchMap.put("KeyWord",getIntent().getStringExtra("name"));
        searchMap.put("PageCurrent",""+pageCount);
        searchMap.put("PageSize",""+pageSize);
        map.put("searchparam",GsonUtils.toJson(searchMap));

        AjaxParams params = new AjaxParams();
        params.put("searchParam", GsonUtils.toJson(searchMap));
        params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("GetTravelSearch", t);
				// The parsed response returned here is what onSuccess receives as obj and casts.
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
				}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, Object... result) {
				super.onSuccess(obj, result);

				setIsLoadingAnim(false);

				BaseResponse<BaseResponsePage> baseResponse = (BaseResponse<BaseResponsePage>) obj;

				if (baseResponse.isSuccess()) {
					if (baseResponse.getData() != null) {
						if (baseResponse.getData().getTravelList() != null) {
							// With pageSize 15, a page of 15 items turns load-more on, while a
							// page of 9 or 0 items turns it off.
							if (baseResponse.getData().getTravelList().size() == 0 || baseResponse.getData().getTravelList().size() < pageSize) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							dataList.addAll(baseResponse.getData().getTravelList());
							glAdapter.notifyDataSetChanged();
						}
					}

					// Checks the accumulated list, so an empty later page still leaves earlier
					// results visible; only an empty first load shows the "no guides" panel.
					if (dataList.size() == 0) {
						findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
						txtInfo.setText("没有相关攻略");
						listView.setVisibility(View.GONE);
					} else {
						findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					// The server's error message is shown with the guide label in front of it.
					StringUtil.showToast("攻略" + baseResponse.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... obj) {
				super.onFailure(e, obj);
				setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
		});
	}


}
