/*
 * Lets the user pick a scenic spot, either from a hot-spot grid shown while the search box is
 * empty or from keyword results shown in a list. Both views share one adapter and one dataList, so
 * each load clears the list and refills it. Text changes switch which view is visible and set
 * isFlag, while the keyboard's editor action runs the keyword search. A pick then does one of
 * three things, based on the launching intent. If the "map" extra is present, it posts EventBus
 * code 100031. If "addSign" is "1", it returns the spot with result code 10000. Otherwise it opens
 * MapSignAddActivity. In every case the screen then finishes.
 */
package com.quadevo.net.map.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.map.adapter.SearchScenicSpotsAdapter;
import com.quadevo.net.map.entity.SearchScenicSpotsEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 描述：搜索签到景点界面
 * 
 */
public class MapSearchSignActivity extends AbsSubActivity {
	private EditText editSearch;
	private XListView listView;
	private GridView gridView;
	private SearchScenicSpotsAdapter adapter;
	/**
	 * True while the trimmed search text is non-empty; each load passes it to adapter.setImg so
	 * the rows match the current mode.
	 */
	private boolean isFlag = false;
	private List<SearchScenicSpotsEntity> dataList;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_sign_search;
	}

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	@Override
	protected void initUI() {
		// The one list behind both the grid and the list view; whichever view is visible shows it.
		dataList = new ArrayList<SearchScenicSpotsEntity>();
		adapter = new SearchScenicSpotsAdapter(MapSearchSignActivity.this, dataList);

		listView = (XListView) findViewById(R.id.map_fragment_sign_search_listview);
		gridView = (GridView) findViewById(R.id.map_fragment_sign_search_gridview);
		// Search results come in a single response, so pull-to-refresh and load-more are both off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		gridView.setAdapter(adapter);

		editSearch = (EditText) findViewById(R.id.map_fragment_sign_search_keyword);
		editSearch.addTextChangedListener(new TextWatcher() {
			//最开始编辑框是没文字的所以显示热门景点，如果有文字就显示listview
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cleared on every edit so rows from the other mode never show; typing alone
				// starts no search, results arrive only after the editor action.
				dataList.clear();
				adapter.notifyDataSetChanged();

				// Whitespace-only text trims to empty, so it counts as empty and brings back the
				// hot grid.
				if (!s.toString().trim().equals("")) {
					adapter.setEditSearch(s.toString().trim());
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					findViewById(R.id.map_fragment_sign_search_title_layout).setVisibility(View.GONE);
					isFlag = true;
				} else {
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					findViewById(R.id.map_fragment_sign_search_title_layout).setVisibility(View.VISIBLE);
					isFlag = false;
					// Each return to empty text reloads hot spots, because the list was just
					// cleared.
					initDataHot();
				}
			}
		});

		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before searching so the results are not covered.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initData();
				// Returning false leaves the editor's default action handling in place.
				return false;
			}
		});
		editSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only records an analytics event for the tap on the search box.
				MobclickAgent.onEvent(MapSearchSignActivity.this, "page_foot_click_search");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				// The grid has no header views, so the click position indexes dataList directly.
				SearchScenicSpotsEntity bean = dataList.get(location);
				//如果是从点地图里面的景点来的就刷数据
					if (getIntent().getStringExtra("map") != null) {
						Bundle datas=new Bundle();
						// Spots of type "0" send their own SysNo, and other types send their
						// parent node's SysNo; a subscriber refreshes the map from event code
						// 100031.
						datas.putString("scenicSpotSysNo",bean.getScenicType().equalsIgnoreCase("0")?bean.getSysNo():bean.getParentNodeSysNo());
						EventBus.getDefault().post(new EventMsg(100031,datas));

				} else {
						//确认是搜索景点的标记
					if ("1".equals(getIntent().getStringExtra("addSign"))) {
						// The launching intent is reused as the result data, so its own extras go
						// back with address and scenicSpotSysNo.
						Intent it=getIntent();
						it.putExtra("address",bean.getName());
						it.putExtra("scenicSpotSysNo",bean.getSysNo());
						setResult(10000, it);
					} else {
						Intent it = new Intent(MapSearchSignActivity.this, MapSignAddActivity.class);
						it.putExtra("address", bean.getName());
						// isChange "1" is passed so MapSignAddActivity gets this spot as a new
						// choice.
						it.putExtra("isChange", "1");
						it.putExtra("scenicSpotSysNo", bean.getSysNo());
				    	startActivity(it);
					}
				}
				// Runs after every branch, so a pick always closes the search screen.
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				// List positions include header views, so the header count is subtracted to index
				// dataList.
				SearchScenicSpotsEntity bean = dataList.get(location-listView.getHeaderViewsCount());
				//如果是点图里面的标签进来的，还是要刷数据
				if (getIntent().getStringExtra("map") != null){
					Bundle datas=new Bundle();
					//如果标签类型为0，就给自己的系统编号，否则就给父节点的系统编号
					datas.putString("scenicSpotSysNo",bean.getScenicType().equalsIgnoreCase("0")?bean.getSysNo():bean.getParentNodeSysNo());
					EventBus.getDefault().post(new EventMsg(100031,datas));
				}
				else {
					if ("1".equals(getIntent().getStringExtra("addSign"))) {
						Intent it = getIntent();
						it.putExtra("address", bean.getName());
                        it.putExtra("scenicSpotSysNo",dataList.get(location-1).getSysNo());
    					setResult(10000, it);
					} else {
						Intent it = new Intent(MapSearchSignActivity.this, MapSignAddActivity.class);
						it.putExtra("address", bean.getName());
						it.putExtra("isChange", "1");
						it.putExtra("scenicSpotSysNo", bean.getSysNo());
						startActivity(it);
					}
				}
				finish();
			}
		});
		findViewById(R.id.map_fragment_sign_search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The box starts empty, so the first load is the hot-spot grid.
		initDataHot();
	}

	/**
	 * 请求热门景点列表
	 */
	private void initDataHot() {
		setIsLoadingAnim(true);

		String url = WebService.GetHotScenicSpots();

		Map<String, Object> map = new HashMap<String, Object>();

		// The hot-spot request carries no other parameters, so the signature is built from an
		// empty map.
		AjaxParams params = new AjaxParams();
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("GetHotScenicSpots", t);
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<List<SearchScenicSpotsEntity>>>() {
				}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, Object... result) {
				super.onSuccess(obj, result);

				setIsLoadingAnim(false);

				BaseResponse<List<SearchScenicSpotsEntity>> baseResponse = (BaseResponse<List<SearchScenicSpotsEntity>>) obj;

				if (baseResponse.isSuccess()) {
					// Cleared again here because several hot loads can start while typing and
					// deleting; this keeps only the latest response's rows.
					dataList.clear();
					//数据可能为空
					if (baseResponse.getData() != null) {
						dataList.addAll(baseResponse.getData());
						}
					// The mode is set before notifyDataSetChanged so redrawn rows use it.
					adapter.setImg(isFlag);
					adapter.notifyDataSetChanged();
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

	/**
	 * 请求景点列表
	 */
	private void initData() {
		setIsLoadingAnim(true);

		String url = WebService.SearchScenicSpots();

		Map<String, Object> map = new HashMap<String, Object>();

		AjaxParams params = new AjaxParams();
		// The posted key is "keyWord" and the signing key is "keyword"; both carry the same
		// trimmed text.
		params.put("keyWord", editSearch.getText().toString().trim());
		map.put("keyword", editSearch.getText().toString().trim());
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("SearchScenicSpots", t);
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<List<SearchScenicSpotsEntity>>>() {
				}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, Object... result) {
				super.onSuccess(obj, result);

				setIsLoadingAnim(false);

				BaseResponse<List<SearchScenicSpotsEntity>> baseResponse = (BaseResponse<List<SearchScenicSpotsEntity>>) obj;

				if (baseResponse.isSuccess()) {
					dataList.clear();
					if (baseResponse.getData() != null) {
						dataList.addAll(baseResponse.getData());
					}

					// With no matches, a dialog is shown instead of an empty list.
					if (dataList.size() == 0) {
						String txt = getResources().getString(R.string.search_jd_dialog);
						SpannableString spannableString = new SpannableString(txt);
						// Colours from the first double quote through the last one inclusive
						// (hence +1): in ab"cd"e, indexes 2 to 6 cover "cd" with its quotes.
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F88F33")), txt.indexOf("\""), txt.lastIndexOf("\"") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						final AlertDialog alertDialog = new AlertDialog(MapSearchSignActivity.this);
						alertDialog.setContent(spannableString);
						alertDialog.setButton1("好的", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
						alertDialog.show();
					}
					adapter.setImg(isFlag);
					adapter.notifyDataSetChanged();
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
