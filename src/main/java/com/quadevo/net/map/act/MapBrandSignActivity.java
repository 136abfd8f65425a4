/*
 * Shows a paged list of sign-ins for one scenic spot shop and lets the user add a new one. initUI
 * reads the "address" and "scenicSpotSysNo" extras, wires the pull list and the sign button, then
 * calls initData. initData posts a signed paged request and appends the returned entries to
 * dataList, which the adapter shares. Refreshing, or coming back from the add screen with code
 * 10000, clears the list and resets to page 1 before reloading. Load-more moves to the next page,
 * and each response's size decides whether further pages can be pulled.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.adapter.MapDetailSpotSignAdapter;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MapBrandSignActivity extends AbsSubActivity {

	private XListView listView;
	private List<ScenicSpotSignListEntity> dataList;
	private MapDetailSpotSignAdapter adapter;
	
	/**
	 * 1-based page index sent as PageCurrent; pageSize is also the threshold that turns load-more
	 * on or off.
	 */
	private int pageCount = 1;
	private int pageSize = 15;
	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_all_sign;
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
		setTitleText("签到");
		Button btnSign = (Button)findViewById(R.id.all_sign_btnsign);
		TextView txtAddress = (TextView)findViewById(R.id.all_sign_address);
		txtAddress.setText(getIntent().getStringExtra("address"));
		dataList = new ArrayList<ScenicSpotSignListEntity>();
		adapter = new MapDetailSpotSignAdapter(MapBrandSignActivity.this, dataList);
		listView = (XListView)findViewById(R.id.all_sign_listview);
		listView.setAdapter(adapter);
		// Load-more stays off until a response comes back with a full page.
		listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				// Old rows are dropped before the page 1 fetch, so the fresh results are not
				// appended after stale ones.
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageCount=1;
				pageSize=15;
				initData();
			}
			
			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// Each load-more raises the page number and keeps the page size. After two loads,
				// pageCount is 3 and pageSize is 15.
				pageCount+=1;
				pageSize=15;
				initData();
			}
		});
        btnSign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isLogin()){
					Intent it = new Intent(MapBrandSignActivity.this, LoginActivity.class);
					startActivity(it);
				}else{
					MobclickAgent.onEvent(MapBrandSignActivity.this, "page_all_sign_click_sign");
					Intent it = new Intent(MapBrandSignActivity.this, MapBrandSignAddActivity.class);
					it.putExtra("address", getIntent().getStringExtra("address"));
					it.putExtra("scenicSpotSysNo", getIntent().getStringExtra("scenicSpotSysNo"));
					// Request code 10000 matches the check in onActivityResult, which reloads only
					// if the add screen also returns result code 10000.
					startActivityForResult(it, 10000);
				}
			}
		});
        initBackNavButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns result code 10000 with the incoming intent, so a caller that checks for
				// that code can tell this screen was left by its back button.
				setResult(10000, getIntent());
				finish();
			}
		});
        initData();
	}
	
	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetScenicSpotShopSigns();
		// The signature is computed over lower-case parameter names
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("scenicspotshopsysno", getIntent().getStringExtra("scenicSpotSysNo"));
		map.put("pagecurrent", pageCount+"");
		map.put("pagesize", pageSize+"");
		AjaxParams params = new AjaxParams();
		// The posted names differ in case from the signed map but carry the same values, so a
		// change to one set must be made to the other.
		params.put("scenicSpotShopSysNo", getIntent().getStringExtra("scenicSpotSysNo"));
		params.put("PageCurrent", pageCount+"");
		params.put("PageSize", pageSize+"");
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>(){

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("GetScenicSpotShopSigns", t);
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>(){}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				setIsLoadingAnim(false);
				BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>)t;
				// A failed response or a null list leaves both the rows and the load-more setting
				// unchanged.
				if(result.isSuccess()&&result.getData().getScenicSpotShopSignList()!=null){
					 // With pageSize 15, a response of 15 rows enables load-more, while 9 or 0
					 // rows disable it because a short page is taken as the last one.
					 if(result.getData().getScenicSpotShopSignList().size()==0||result.getData().getScenicSpotShopSignList().size()<pageSize){
						 listView.setPullLoadEnable(false);
					 }else{
						 listView.setPullLoadEnable(true);
					 }
					dataList.addAll(result.getData().getScenicSpotShopSignList());
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(Exception error, Object... objects) {
				super.onFailure(error, objects);
				setIsLoadingAnim(false);
				// Failures end the loading animation and show a toast built from the exception,
				// with no change to the list.
				StringUtil.showToast(HsitException.getInstance().dealException(error));
			}
			
		});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a return from the add screen that also carries result code 10000 triggers a reload
		// from page 1.
		if(requestCode==10000&&resultCode==10000){
			dataList.clear();
			adapter.notifyDataSetChanged();
			pageCount=1;
			pageSize=15;
			initData();
		}
	}
}
