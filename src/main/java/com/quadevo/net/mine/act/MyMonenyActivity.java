/*
 * Shows the customer's balance total and a pull-to-refresh list of balance log entries. initUI
 * builds a header view holding the total, an exchange button and an empty-state panel, places it
 * above the list, and starts the first fetch. GetCustomerBlanceAmtLogs posts a signed request. Its
 * background callback parses the reply into BaseResponse<CustomerBlanceAmtEntity>, then onSuccess
 * refills dataList, the same list the adapter was given. Coming back from the exchange screen
 * under request code 10000 fetches the logs again.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.mine.adapter.CustomerBlanceAmtAdapter;
import com.quadevo.net.mine.dialog.HelpDialog;
import com.quadevo.net.mine.entity.CustomerBlanceAmtEntity;
import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.mine.entity.GetBasicHelpEntity;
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
 * 我的余额
 */

public class MyMonenyActivity extends AbsSubActivity {

	private ImageButton LayoutPriceAdd;// 兑换按钮

	private CustomerBlanceAmtAdapter adapter;
	private TextView txtSum;
	/**
	 * Handed to the adapter in initUI and never reassigned, only cleared and refilled, with
	 * notifyDataSetChanged after each change.
	 */
	private List<CustomerPointsEntity> dataList;
	private View commonView;
	private XListView listView;
	private TextView txtTitle;
	private ImageView imgView;

	@Override
	protected int getLayoutResourceId() {
		// This layout must contain interg_list, which initUI looks up directly on the activity.
		return R.layout.mine_interg;
	}

	@Override
	protected void initUI() {
		setTitleText("我的余额");
		dataList = new ArrayList<CustomerPointsEntity>();

		View vcoeView = View.inflate(this, R.layout.mine_price_top, null);

		// The header block's height is one third of the screen width, so a 1080 px wide screen
		// gives a 360 px block; the integer division drops any remainder.
		vcoeView.findViewById(R.id.price_count_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getWidth() / 3));

		LayoutPriceAdd = (ImageButton) vcoeView.findViewById(R.id.price_add);// 兑换按钮

		txtSum = (TextView) vcoeView.findViewById(R.id.price_count);
		commonView = vcoeView.findViewById(R.id.mine_common_ui);
		listView = (XListView) findViewById(R.id.interg_list);

		listView.addHeaderView(vcoeView);

		adapter = new CustomerBlanceAmtAdapter(this, dataList);

		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		txtTitle = (TextView) vcoeView.findViewById(R.id.mine_common_txt);
		imgView = (ImageView) vcoeView.findViewById(R.id.mine_common_img);
		listView.setPullLoadEnable(false);
		initBackNavButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns result code 1000 with the launching intent so the caller can react to
				// the balance screen closing.
				setResult(1000, getIntent());
				finish();	
			}
		});

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The pull indicator is stopped at once rather than after the reply; the loading
				// animation covers the wait instead.
				listView.stopRefresh();
				GetCustomerBlanceAmtLogs();
			}

			@Override
			public void onLoadMore() {

			}
		});

		LayoutPriceAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 兑换
				Intent it = new Intent(MyMonenyActivity.this, MyVoucherActivity.class);
				it.putExtra("name", "金额兑换");
				// Request code 10000 is what onActivityResult matches to reload the balance.
				startActivityForResult(it, 10000);

				MobclickAgent.onEvent(MyMonenyActivity.this, "page_score_click_exchange");

			}
		
		});

		GetCustomerBlanceAmtLogs();

	}

	private void GetCustomerBlanceAmtLogs() {

		setIsLoadingAnim(true);
		String url = WebService.GetCustomerBlanceAmtLogs();
		// The map stays empty, so the signature covers no parameters and sig is the only value
		// posted.
		Map<String, Object> map = new HashMap<String, Object>();

		AjaxParams params = new AjaxParams();
		String sig = WebService.getSig(map);
		params.put("sig", sig);

		@SuppressWarnings("rawtypes")
		AjaxCallBack callback = new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... values) {
				LogUtil.d("GetCustomerBlanceAmtLogs", t);

				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<CustomerBlanceAmtEntity>>() {
						}.getType());

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... values) {
				super.onSuccess(t, values);
				setIsLoadingAnim(false);
				// The list is emptied before the success check, so an unsuccessful response leaves
				// no rows while the total and the empty-state panel keep their previous state.
				dataList.clear();
				adapter.notifyDataSetChanged();
				BaseResponse<CustomerBlanceAmtEntity> result = (BaseResponse<CustomerBlanceAmtEntity>) t;

				if (result.isSuccess()) {
					
					// The total is only updated together with a non-null log list; a null list
					// keeps the old total and leaves dataList empty, which then shows the empty
					// panel.
					if (result.getData().getCustomerBlanceAmts() != null) {
						txtSum.setText(result.getData().getBlanceAmt());
						dataList.addAll(result.getData().getCustomerBlanceAmts());
						adapter.notifyDataSetChanged();
					}

					// Zero entries shows the panel with the no-records text and pig image; one or
					// more entries hides it.
					if (dataList.size() == 0) {
						commonView.setVisibility(View.VISIBLE);
						txtTitle.setText("您当前还没有任何余额记录哦");
						imgView.setBackgroundResource(R.drawable.public_pic_pig);

					} else {
						commonView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Exception t, Object... values) {
				super.onFailure(t, values);
				setIsLoadingAnim(false);

				// On failure the exception is turned into a toast message, and the current rows
				// and total stay as they were.
				StringUtil.showToast(HsitException.getInstance().dealException(t));
			}
		};

		fh.post(url, params, callback);

	}

	/**
	 * Requests the help text for "Point" and, on success, shows its name and content in a
	 * HelpDialog.
	 */
	private void getBasicHelp() {

		setIsLoadingAnim(true);
		String url = WebService.GetBasicHelp();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("anothername", "Point");

		AjaxParams params = new AjaxParams();
		params.put("anotherName", "Point");
		String sig = WebService.getSig(map);
		params.put("sig", sig);

		@SuppressWarnings("rawtypes")
		AjaxCallBack callback = new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... values) {
				LogUtil.d("GetBasicHelp", t);

				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<GetBasicHelpEntity>>() {
						}.getType());

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... values) {
				super.onSuccess(t, values);
				setIsLoadingAnim(false);
				BaseResponse<GetBasicHelpEntity> result = (BaseResponse<GetBasicHelpEntity>) t;

				if (result.isSuccess()) {

					new HelpDialog(MyMonenyActivity.this, result.getData().getBasicName(), result.getData().getBasicContent()).show();

				}
			}

			@Override
			public void onFailure(Exception t, Object... values) {
				super.onFailure(t, values);
				setIsLoadingAnim(false);

				StringUtil.showToast(HsitException.getInstance().dealException(t));
			}
		};

		fh.post(url, params, callback);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the logs reload whatever result code the exchange
		// screen returns, including a cancel.
		if(requestCode==10000){
			//刷新界面
			GetCustomerBlanceAmtLogs();
		}
		
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}
	
	@Override
	protected boolean isNavBackGround() {
		return false;
	}
	

}
