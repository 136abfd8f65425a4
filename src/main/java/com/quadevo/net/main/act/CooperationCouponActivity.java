/*
 * Manages partner-merchant vouchers for an order. It lists the voucher entries from the order
 * confirmation data passed in by intent, adds one by type and code, and deletes one after a
 * confirm dialog. Adding and deleting each post a signed request and, on success, replace
 * getOrderConfirmInfoEntity with the server's copy and refresh the shared dataList the adapter
 * shows. Each success also stores that copy as JSON in couponInfo. The back button returns
 * couponInfo to the caller with result code 10000, or finishes with no result if nothing
 * succeeded.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.adapter.CooperationCouponAdapter;
import com.quadevo.net.main.entity.ApiPayListEntity;
import com.quadevo.net.main.entity.GetOrderConfirmInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.SelectPopupWindow;
import com.quadevo.net.webservice.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CooperationCouponActivity extends AbsSubActivity {

	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<ApiPayListEntity> dataList;
	private CooperationCouponAdapter adapter;
	private XListView listView;
	private TextView txtType;
	private View txtTypeLayout;
	private EditText editPwd;

	private GetOrderConfirmInfoEntity getOrderConfirmInfoEntity;
	private SelectPopupWindow selectPopupWindow;
	/**
	 * Type code sent with both add and delete requests; it starts as "2", the only non-cancel
	 * choice the popup offers.
	 */
	private String selectType = "2";
	private String car;
	/**
	 * Stays null until an add or delete succeeds; whether it is set decides if the back button
	 * returns a result.
	 */
	private String couponInfo;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.cooperation_coupon;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected void initUI() {
		setTitleText("添加合作商家抵用券");

		car = getIntent().getStringExtra("car");

		getOrderConfirmInfoEntity = GsonUtils.getSingleBean(getIntent().getStringExtra("getOrderConfirmInfoEntity"), GetOrderConfirmInfoEntity.class);
		dataList = new ArrayList<>();
		// Each level is checked because the intent extra may be missing or lack a pay list; in
		// that case the list starts empty.
		if (getOrderConfirmInfoEntity != null && getOrderConfirmInfoEntity.getOrderApiPayInfo() != null
				&& getOrderConfirmInfoEntity.getOrderApiPayInfo().getApiPayList() != null && getOrderConfirmInfoEntity.getOrderApiPayInfo().getApiPayList().size() != 0) {
			dataList.addAll(getOrderConfirmInfoEntity.getOrderApiPayInfo().getApiPayList());
		}
		adapter = new CooperationCouponAdapter(dataList, this);
		listView = (XListView) findViewById(R.id.cooperation_coupon_listview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		txtType = (TextView) findViewById(R.id.cooperation_coupon_type_name);
		txtTypeLayout = findViewById(R.id.cooperation_coupon_type_layout);
		editPwd = (EditText) findViewById(R.id.cooperation_coupon_pwd);

		Button btnOk = (Button) findViewById(R.id.cooperation_coupon_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the chosen type label and the trimmed code must be non-empty before a
				// request is sent.
				if (!StringUtil.isNotNull(txtType.getText().toString().trim())) {
					StringUtil.showToast("请选择类型");
				} else if (!StringUtil.isNotNull(editPwd.getText().toString().trim())) {
					StringUtil.showToast("请填写劵码");
				} else {
					useApiPay();
				}
			}
		});

		initBackNavButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only after a successful change does the caller receive the latest server copy;
				// otherwise the screen just closes.
				if (StringUtil.isNotNull(couponInfo)) {
					Intent it = getIntent();
					it.putExtra("couponInfo", couponInfo);
					setResult(10000, it);
				}
				finish();
			}
		});

		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag is read as the row index into dataList, so the tag must
				// hold an int position.
				final ApiPayListEntity item = dataList.get((int) v.getTag());
				AlertDialog alertDialog = new AlertDialog(CooperationCouponActivity.this);
				alertDialog.setMessage("确定删除该劵？");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelApiPay(item);
					}
				});
				alertDialog.show();
			}
		});

		txtTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectPopupWindow is assigned further down in initUI, but this click can only
				// happen after initUI returns, so it is set by then.
				selectPopupWindow.showAtLocation(txtTypeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// name and value are parallel arrays. Position 0 selects type "2" with the first label,
		// and position 1 is the cancel entry.
		final String[] name = new String[] { "2", "0" };
		final String[] value = new String[] { "大众-美团", "取消" };

		selectPopupWindow = new SelectPopupWindow(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPopupWindow.dismiss();
				// Choosing the cancel row only closes the popup and leaves txtType and selectType
				// unchanged.
				if (!"取消".equals("" + value[position])) {
					txtType.setText("" + value[position]);
					selectType = "" + name[position];
				}
			}
		}, name, value, "buttom");
		selectPopupWindow.setVisiTitle(false);
	}

	/**
	 * 添加
	 */
	private void useApiPay() {
		setIsLoadingAnim(true);

		String url = WebService.UseApiPay();
		Map<String, Object> map = new HashMap<>();
		// The map serves only to compute sig; its values mirror the posted params.
		map.put("apitype", selectType);
		map.put("code", editPwd.getText().toString().trim());
		map.put("car", car);

		AjaxParams params = new AjaxParams();
		params.put("apiType", selectType);
		params.put("code", editPwd.getText().toString().trim());
		params.put("car", car);
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				Type type = new TypeToken<BaseResponse<GetOrderConfirmInfoEntity>>() {
				}.getType();
				return GsonUtils.getMutileBeanXML(t, type);
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				setIsLoadingAnim(false);
				BaseResponse<GetOrderConfirmInfoEntity> result = (BaseResponse<GetOrderConfirmInfoEntity>) t;
				if (StringUtil.isNotNull(result.getError_msg())) {
					StringUtil.showToast(result.getError_msg());
				}
				if (result.isSuccess()) {
					// After an add, the list is rebuilt from the server response rather than
					// appended to, so it matches getOrderConfirmInfoEntity.
					dataList.clear();
					getOrderConfirmInfoEntity = result.getData();
					dataList.addAll(result.getData().getOrderApiPayInfo().getApiPayList());
					couponInfo = GsonUtils.toJson(getOrderConfirmInfoEntity);
					adapter.notifyDataSetChanged();
					// Clearing the code field readies the screen for the next voucher, while the
					// chosen type is kept.
					editPwd.setText("");
				}
			}

			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(t));
			}
		});
	}

	/**
	 * 删除
	 */
	private void cancelApiPay(final ApiPayListEntity mApiPayListEntity) {
		setIsLoadingAnim(true);

		String url = WebService.CancelApiPay();
		Map<String, Object> map = new HashMap<>();
		// Deletion reuses the currently selected type and sends the entry's deal id as the code.
		map.put("apiType", selectType);
		map.put("code", mApiPayListEntity.getDealId());
		map.put("car", car);

		AjaxParams params = new AjaxParams();
		params.put("apiType", selectType);
		params.put("code", mApiPayListEntity.getDealId());
		params.put("car", car);
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				Type type = new TypeToken<BaseResponse<GetOrderConfirmInfoEntity>>() {
				}.getType();
				return GsonUtils.getMutileBeanXML(t, type);
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				setIsLoadingAnim(false);
				BaseResponse<GetOrderConfirmInfoEntity> result = (BaseResponse<GetOrderConfirmInfoEntity>) t;
				if (StringUtil.isNotNull(result.getError_msg())) {
					StringUtil.showToast(result.getError_msg());
				}
				if (result.isSuccess()) {
					//移除当前项
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i).getDealId().equals(mApiPayListEntity.getDealId())) {
							dataList.remove(dataList.get(i));
						}
					}

					// The stored entity and couponInfo are still refreshed from the response,
					// because couponInfo is what the back button returns.
					getOrderConfirmInfoEntity = result.getData();
					couponInfo = GsonUtils.toJson(getOrderConfirmInfoEntity);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(t));
			}
		});
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

}
