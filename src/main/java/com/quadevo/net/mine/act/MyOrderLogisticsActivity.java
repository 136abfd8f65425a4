/*
 * Shows the shipment tracking for one order. initUI binds an empty list to the adapter and shows
 * or hides the carrier header depending on the "flag" extra. It then calls initData, which posts
 * the order's "soSysNo" extra with a signature to the tracking endpoint. The reply is parsed on a
 * background thread into a BaseResponse. On the main thread its carrier name, delivery number and
 * tracking entries are shown, or a toast is shown if the call fails; either way the loading
 * animation stops.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.GetOrderTrackingsAdapter;
import com.quadevo.net.mine.entity.GetOrderTrackingsEntity;
import com.quadevo.net.mine.entity.OrderTrackingsEntity;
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

public class MyOrderLogisticsActivity extends AbsSubActivity {

	private List<OrderTrackingsEntity> dataList;
	private GetOrderTrackingsAdapter adapter;
	private XListView listView;
	private TextView txtCode;
	private TextView txtName;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_logistics;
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
		// The adapter keeps this list instance, so later loads refill it in place with clear and
		// addAll rather than assigning a new list, which the adapter would never see.
		dataList = new ArrayList<OrderTrackingsEntity>();
		adapter = new GetOrderTrackingsAdapter(dataList, this);
		listView = (XListView) findViewById(R.id.logustic_list);
		txtName = (TextView) findViewById(R.id.logistics_name);
		txtCode = (TextView) findViewById(R.id.logistics_code);
		listView.setAdapter(adapter);
		// Both pull gestures are off because one request returns the whole tracking history, so
		// there is nothing to page or refresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		setTitleText("物流查询");
		// The "flag" extra must be present, since equals is called on it; only an exact match with
		// "机" hides the header, and any other value shows it.
		if (getIntent().getStringExtra("flag").equals("机")) {
			findViewById(R.id.logistics_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.logistics_layout).setVisibility(View.VISIBLE);
		}
		initData();
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetOrderTrackings();
		Map<String, Object> map = new HashMap<String, Object>();
		// The signature is computed over this separate map keyed "sosysno", while the posted field
		// is "soSysNo"; both carry the same extra, so a change to one needs the same change to the
		// other.
		map.put("sosysno", getIntent().getStringExtra("soSysNo"));
		AjaxParams params = new AjaxParams();
		params.put("soSysNo", getIntent().getStringExtra("soSysNo"));
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				// This runs off the UI thread, and the parsed object it returns becomes the t
				// argument of onSuccess.
				return GsonUtils
						.getMutileBeanXML(
								t,
								new TypeToken<BaseResponse<GetOrderTrackingsEntity>>() {
								}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				// The cast matches the TypeToken used in onSuccessInBackground.
				BaseResponse<GetOrderTrackingsEntity> result = (BaseResponse<GetOrderTrackingsEntity>) t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					// The carrier name is shown with a full-width colon appended, as a label for
					// the delivery number beside it.
					txtName.setText(result.getData().getShipTypeName() + "：");
					txtCode.setText(result.getData().getDONo());
					dataList.clear();
					dataList.addAll(result.getData().getOrderTrackings());
					adapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast("物流" + result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception arg0, Object... arg1) {
				super.onFailure(arg0, arg1);
				setIsLoadingAnim(false);
				StringUtil.showToast("物流："
						+ HsitException.getInstance().dealException(arg0));
			}
		});
	}
}
