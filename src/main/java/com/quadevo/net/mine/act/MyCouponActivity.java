/*
 * Lists the signed-in user's coupons under three status tabs and shows a help dialog on request.
 * initUI wires the views and tab listener, then calls initData, which posts one signed request and
 * stores every returned coupon in dataLList. The tabs rebuild dataList, the list the adapter
 * draws, by filtering dataLList on a substring of each coupon's status name. For example, a status
 * name containing 有效 lands in tab 1, and one containing 使用 lands in tab 2. When the filtered list
 * is empty, the list is hidden and the shared empty-state layout is shown in its place. The help
 * button runs a separate request and opens a HelpDialog with the returned title and content.
 */
package com.quadevo.net.mine.act;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.GetMyCouponAdapter;
import com.quadevo.net.mine.dialog.HelpDialog;
import com.quadevo.net.mine.entity.GetBasicHelpEntity;
import com.quadevo.net.mine.entity.GetMyCouponEntity;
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

/*
 * 我的优惠券
 */
public class MyCouponActivity extends AbsSubActivity {

	private XListView listView;
	private GetMyCouponAdapter adapter;
	/**
	 * Rows currently shown. The adapter holds this same instance, so it must be cleared and
	 * refilled in place, not reassigned, or the adapter would keep drawing the old list.
	 */
	private List<GetMyCouponEntity> dataList;
	/**
	 * Every coupon from the last successful load. Tab switches only filter this list and never
	 * refetch.
	 */
	private List<GetMyCouponEntity> dataLList;
	private TextView txtTitle;
	/**
	 * Current tab key, "1" to "3", passed to the adapter on each tab change. The first load does
	 * not pass it.
	 */
	private String flagTab = "1";

	@Override
	protected int getLayoutResourceId() {
		return R.layout.mine_coupon;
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

		setTitleText("我的优惠劵");

		dataLList = new ArrayList<GetMyCouponEntity>();
	
		dataList = new ArrayList<GetMyCouponEntity>();
		adapter = new GetMyCouponAdapter(dataList, MyCouponActivity.this);
		listView = (XListView) findViewById(R.id.coupon_list);
		listView.setAdapter(adapter);
		txtTitle = (TextView) findViewById(R.id.mine_common_txt);
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.coupon_radiogroup);
		final RadioButton radioBtn1 = (RadioButton) findViewById(R.id.coupon_radio1);
		final RadioButton radioBtn2 = (RadioButton) findViewById(R.id.coupon_radio2);
		final RadioButton radioBtn3 = (RadioButton) findViewById(R.id.coupon_radio3);
		Button btnHelp = (Button) findViewById(R.id.coupon_help_btn);

		// Both pull gestures are off, so initData runs only once, from initUI.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Clearing first means rows from the previous tab never mix with the new filter.
				// An unknown checkedId falls to default and leaves the list empty without
				// notifying the adapter.
				dataList.clear();
				switch (checkedId) {
				case R.id.coupon_radio1:
					flagTab = "1";
					for (int i = 0; i < dataLList.size(); i++) {
						// This is a substring test, so a status name that contains more than one
						// of the tab keywords would appear in more than one tab.
						if (dataLList.get(i).getStatusName().contains("有效"))
						dataList.add(dataLList.get(i));
					}
					adapter.setFlagTab(flagTab);
					adapter.notifyDataSetChanged();
					radioBtn1.setTextColor(Color.parseColor("#F88F33"));
					radioBtn2.setTextColor(Color.parseColor("#333333"));
					radioBtn3.setTextColor(Color.parseColor("#333333"));
					// Only one of the two views is visible at a time. For example, if no coupon's
					// status contains 过期, tab 3 shows the empty message instead of the list.
					if (dataList.size() != 0) {
						findViewById(R.id.mine_common_ui).setVisibility(
								View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.mine_common_ui).setVisibility(
								View.VISIBLE);
						listView.setVisibility(View.GONE);
						txtTitle.setText("当前暂无此类的优惠券哦");

					}
					break;
				case R.id.coupon_radio2:
					flagTab = "2";
				for (int i = 0; i < dataLList.size(); i++) {
					if (dataLList.get(i).getStatusName().contains("使用"))
					dataList.add(dataLList.get(i));
				}
				adapter.setFlagTab(flagTab);
				adapter.notifyDataSetChanged();
				radioBtn1.setTextColor(Color.parseColor("#333333"));
				radioBtn2.setTextColor(Color.parseColor("#F88F33"));
				radioBtn3.setTextColor(Color.parseColor("#333333"));
				if (dataList.size() != 0) {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.VISIBLE);
					listView.setVisibility(View.GONE);
					txtTitle.setText("当前暂无此类的优惠券哦");

				}
				
				break;
				case R.id.coupon_radio3:
					flagTab = "3";
				for (int i = 0; i < dataLList.size(); i++) {
					if (dataLList.get(i).getStatusName().contains("过期"))
					dataList.add(dataLList.get(i));
				}
				adapter.setFlagTab(flagTab);
				adapter.notifyDataSetChanged();
				radioBtn1.setTextColor(Color.parseColor("#333333"));
				radioBtn2.setTextColor(Color.parseColor("#333333"));
				radioBtn3.setTextColor(Color.parseColor("#F88F33"));
				if (dataList.size() != 0) {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.VISIBLE);
					listView.setVisibility(View.GONE);
					txtTitle.setText("当前暂无此类的优惠券哦");

				}
				
				break;

				default:
					break;
				}
			}
		});

		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getBasicHelp(); // 获取帮助
			}
		});

		// Runs after the adapter and tab listener exist, so the response can fill dataList and
		// redraw safely.
		initData();
	}

	private void initData() {

		setIsLoadingAnim(true);

		String url = WebService.GetMyCoupon();
		final Map<String, Object> paramsMap = new HashMap<String, Object>();
		final AjaxParams params = new AjaxParams();

		// No request parameters are sent, so the signature is computed over an empty map and is
		// the only posted field.
		params.put("sig", WebService.getSig(paramsMap));

		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {

				LogUtil.d("login", t);
				// Parsing runs on the background callback. The parsed object becomes the t
				// argument of onSuccess on the UI side.
				return GsonUtils
						.getMutileBeanXML(
								t,
								new TypeToken<BaseResponse<List<GetMyCouponEntity>>>() {
								}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {

				super.onSuccess(t, o);

				@SuppressWarnings("unchecked")
				BaseResponse<List<GetMyCouponEntity>> result = (BaseResponse<List<GetMyCouponEntity>>) t;

				// The spinner is stopped before the result is checked, so it also stops when the
				// server reports an error.
				setIsLoadingAnim(false);

				if (result.isSuccess()) {
					// The initial view applies the tab 1 filter directly, matching the tab the
					// layout is assumed to start on.
					dataLList.addAll(result.getData());
					for (int i = 0; i < dataLList.size(); i++) {
						if (dataLList.get(i).getStatusName().contains("有效"))
						dataList.add(dataLList.get(i));
					}
					adapter.notifyDataSetChanged();

				} else {
					StringUtil.showToast(result.getError_msg());

				}
				// Runs for both the success and the error branch, so a server error also ends with
				// the empty-state message.
				if (dataList.size() != 0) {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.mine_common_ui).setVisibility(
							View.VISIBLE);
					listView.setVisibility(View.GONE);
					txtTitle.setText("当前暂无此类的优惠券哦");

				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {

				super.onFailure(e, o);

				// A transport failure only stops the spinner and shows a toast. The list and the
				// empty-state views are left as they were.
				setIsLoadingAnim(false);

				StringUtil.showToast("优惠劵："
						+ HsitException.getInstance().dealException(e));
			}

		});

	}

	/*
	 * 获取帮助
	 */
	private void getBasicHelp() {

		String url = WebService.GetBasicHelp();
		final Map<String, Object> paramsMap = new HashMap<String, Object>();

		// The signature map uses the key anothername, while the posted field below is anotherName.
		// Both carry the same value.
		paramsMap.put("anothername", "Coupons");

		final AjaxParams params = new AjaxParams();
		params.put("anotherName", "Coupons");
		params.put("sig", WebService.getSig(paramsMap));

		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {

				LogUtil.d("login", t);
				return GsonUtils
						.getMutileBeanXML(
								t,
								new TypeToken<BaseResponse<GetBasicHelpEntity>>() {
								}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {

				super.onSuccess(t, o);

				@SuppressWarnings("unchecked")
				BaseResponse<GetBasicHelpEntity> result = (BaseResponse<GetBasicHelpEntity>) t;

				// When the server reports an error, nothing is shown: no dialog and no toast.
				if (result.isSuccess()) {

					HelpDialog dialog = new HelpDialog(MyCouponActivity.this,
							result.getData().getBasicName(), result.getData()
									.getBasicContent());
					dialog.show();
				}

			}

			@Override
			public void onFailure(Exception e, Object... o) {

				super.onFailure(e, o);

				StringUtil.showToast(HsitException.getInstance().dealException(
						e));
			}

		});
	}

}
