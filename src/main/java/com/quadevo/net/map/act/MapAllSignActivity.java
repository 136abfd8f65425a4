/*
 * Lists the sign-in entries for one scenic spot, identified by the scenicSpotSysNo extra, fetched
 * from the web service in pages of 15. initUI binds dataList to the adapter and loads page 1;
 * pull-to-refresh clears and reloads from page 1, load-more requests the next page, and onSuccess
 * appends each response. The sign button opens either the login screen or the add-sign screen, and
 * returning from any started activity reloads from page 1.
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

/**
 * 所有签到信息
 * 
 */
public class MapAllSignActivity extends AbsSubActivity{

	// UI
	private XListView listView;

	// 对象
	private List<ScenicSpotSignListEntity> dataList;
	/**
	 * Wraps dataList itself, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private MapDetailSpotSignAdapter adapter;
	
	// 分页
	private int pageCount = 1;
	/**
	 * The page size also decides in onSuccess whether more pages may exist.
	 */
	private int pageSize  = 15;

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
		Button btnSign = (Button) findViewById(R.id.all_sign_btnsign);
		TextView txtAddress = (TextView) findViewById(R.id.all_sign_address);
		txtAddress.setText(getIntent().getStringExtra("address"));
		dataList = new ArrayList<ScenicSpotSignListEntity>();
		adapter = new MapDetailSpotSignAdapter(this, dataList);
		listView = (XListView) findViewById(R.id.all_sign_listview);
		listView.setAdapter(adapter);
		// Load-more stays off until a response returns a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
		
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				// Clearing before the request keeps the refreshed page from being appended to the
				// old rows.
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageCount = 1;
				pageSize      = 15;
				initData();
			}
		
			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// Advances the page before requesting; the results are appended, not replaced.
				pageCount = pageCount + 1;
				pageSize  = 15;
				initData();
			}
		});
		btnSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MapAllSignActivity.this, "page_all_sign_click_sign");
				// When isLogin() returns true the login screen opens; otherwise the add-sign
				// screen opens for a result, receiving the address and spot number.
				if(isLogin()){
					StringUtil.showToast("尚未登录，无法操作");
					Intent it = new Intent(MapAllSignActivity.this,LoginActivity.class);
					startActivity(it);
				}else{
					Intent it = new Intent(MapAllSignActivity.this,MapSignAddActivity.class);
					it.putExtra("address", getIntent().getStringExtra("address"));
					it.putExtra("scenicSpotSysNo", getIntent().getStringExtra("scenicSpotSysNo"));
					startActivityForResult(it, 10000);
				}
			}
		});
		initData();
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetScenicSpotSigns();
		// The signature is computed over lowercase keys, while the posted parameters use other
		// spellings with the same values, so both sets must change together.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("scenicspotsysno", getIntent().getStringExtra("scenicSpotSysNo"));
		map.put("pagecurrent",""+this.pageCount);
		map.put("pagesize",""+this.pageSize);
		AjaxParams params = new AjaxParams();
		params.put("scenicSpotSysNo", getIntent().getStringExtra("scenicSpotSysNo"));
		params.put("PageCurrent",""+this.pageCount);
		params.put("PageSize", ""+this.pageSize);
		params.put("sig", WebService.getSig(map));
		fh.post(url, params , new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String res, Object... o) {
				LogUtil.d("GetScenicSpotSigns", res);
				// Parsing runs in the background callback, and onSuccess receives the parsed
				// BaseResponse.
				return GsonUtils.getMutileBeanXML(res, new TypeToken<BaseResponse<BaseResponsePage>>() {}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				setIsLoadingAnim(false);
				BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) t;
				if(result.isSuccess()){
					if(result.getData().getScenicSpotSignList()!=null){
						// Example with pageSize 15: 15 rows keep load-more on, while 9 or 0 rows
						// turn it off because a short page is taken as the last one.
						if(result.getData().getScenicSpotSignList().size()==0 || result.getData().getScenicSpotSignList().size() < pageSize){
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
						dataList.addAll(result.getData().getScenicSpotSignList());
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
				// Hides the loading indicator and shows a message built from the exception; the
				// list keeps its current rows.
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning activity regardless of request or result code, reloading page 1
		// into a cleared list.
		dataList.clear();
		pageCount = 1;
		pageSize      = 15;
		initData();
	}
}
