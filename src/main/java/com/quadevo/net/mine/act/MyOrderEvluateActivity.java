/*
 * Shows the customer's orders in two tabs, waiting for review (flag "4") and already reviewed
 * (flag "7"), each with its own cache list; dataList backs the adapter and is refilled from
 * whichever cache matches flag. initData posts a signed, paged request for the current flag, and
 * the callback appends the page to the cache of the flag that was current when the request was
 * sent. Pull-to-refresh and event 10010 clear only the current tab's cache and reload from page 1.
 * Event 10009 marks an order reviewed, and event 10008 closes the screen; the EventBus
 * registration made in initUI is removed in onDestroy.
 */
package com.quadevo.net.mine.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.adapter.OrderAdapter;
import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyOrderEvluateActivity extends AbsSubActivity {
	
	/**
	 * Sent as OrderType and also picks which cache list a response, refresh or tab switch uses.
	 */
	private String flag = "4";  /*评价状态*/
	private OrderAdapter adapter;
	private List<MyOrdersEntity> dataList;
	private XListView listView;
	private TextView txtTitle;
	private int pageSize=20;
	/**
	 * Becomes true once any response for the reviewed tab arrives, so an empty orderYList can mean
	 * "not fetched yet" (false) or "fetched and empty" (true).
	 */
	private boolean isSelected;  //是否已加载过已评价
	/**
	 * 1-based page number of the next request.
	 */
	private int pageCurrent=1;

	private List<MyOrdersEntity> orderNList;  //存放未评价
	private List<MyOrdersEntity> orderYList;  //存放已评价
	@Override
	protected int getLayoutResourceId() {
		return R.layout.order_evaluate;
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
		setTitleText("待评价");
		EventBus.getDefault().register(this);
	    RadioGroup radioGroup=(RadioGroup)findViewById(R.id.order_evaluate_radiogroup);
	    final RadioButton radioBtn1=(RadioButton)findViewById(R.id.order_evaluate_radio1);
	    final RadioButton radioBtn2=(RadioButton)findViewById(R.id.order_evaluate_radio2);
	    
		dataList=new ArrayList<MyOrdersEntity>();
		orderYList=new ArrayList<MyOrdersEntity>();
		orderNList=new ArrayList<MyOrdersEntity>();
		adapter=new OrderAdapter(dataList, this);
		listView=(XListView)findViewById(R.id.order_evaluate_listview);
		txtTitle=(TextView)findViewById(R.id.mine_common_txt);
		listView.setAdapter(adapter);
		// Load-more stays off until a response returns a full page (see onSuccess).
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				pageSize = 20;
				pageCurrent = 1;
				// Only the current tab's cache is cleared, so the other tab keeps the pages it has
				// already loaded.
				dataList.clear();
				adapter.notifyDataSetChanged();
				if (flag.equals("4")) {
					orderNList.clear();
				} else {
					orderYList.clear();
				}
				initData();
			}
			
			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// If this request fails, onFailure steps the page number back so the next attempt
				// asks for the same page.
				pageCurrent++; 
				initData();
			}
		});
		
		initBackNavButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Returns result code 1000 with the launching intent before closing.
            	setResult(1000,getIntent());
                finish();
            }
        });
		
		adapter.setMobclickAgentInterface(new OrderAdapter.MobclickAgentInterface() {
			
			@Override
			public void setMobclickAgentInterface(String mobclickAgent) {
				MobclickAgent.onEvent(MyOrderEvluateActivity.this, mobclickAgent);
			}
		});
		
		// The first load uses the default flag "4", so the pending tab is fetched first.
		initData();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				dataList.clear();
				switch (checkedId) {
				case R.id.order_evaluate_radio1:
					//待评价
					flag = "4";
					// Pages already held in this tab's cache, at least 1: 45 cached orders with
					// pageSize 20 give (45+19)/20 = 3, and 0 orders give max(1, 0) = 1.
					pageCurrent = Math.max(1, (orderNList.size() + pageSize - 1) / pageSize);
					radioBtn1.setTextColor(Color.parseColor("#F88F33"));
					radioBtn2.setTextColor(Color.parseColor("#333333"));
					if (orderNList.size() == 0) {
						findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
    					listView.setVisibility(View.GONE);
    					txtTitle.setText("没有待评价的商品哦");
					} else {
						findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
    					listView.setVisibility(View.VISIBLE);
    					adapter.notifyDataSetChanged();
    					dataList.addAll(orderNList);
					}
					
					break;
				case R.id.order_evaluate_radio2:
					//已评价
					flag = "7";
					pageCurrent = Math.max(1, (orderYList.size() + pageSize - 1) / pageSize);
					radioBtn1.setTextColor(Color.parseColor("#333333"));
					radioBtn2.setTextColor(Color.parseColor("#F88F33"));
					// The empty message is shown only after the reviewed tab has really been
					// fetched; on the first visit, the branch below calls initData instead.
					if (orderYList.size() == 0 && isSelected == true) {
						findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
    					listView.setVisibility(View.GONE);
    					txtTitle.setText("没有已完成评价的商品哦");
					} else {
						findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
    					listView.setVisibility(View.VISIBLE);
    					adapter.notifyDataSetChanged();
    					if (isSelected == false) {
							initData();
						} else {
							dataList.addAll(orderYList);
						}
					}
					break;
				}
				// Runs after either branch has refilled dataList, so the list shows the switched
				// tab's rows.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initData() {
		setIsLoadingAnim(true);
		
		// Captured so the response lands in the cache of the tab that asked for it, even if the
		// user switches tabs before it returns.
		final String requestFlag = flag;
		String url = WebService.GetCustomerOrder();
		Map<String, Object> map = new HashMap<String, Object>();
		// LinkedHashMap keeps the JSON keys in the order OrderType, PageCurrent, PageSize.
		Map<String, Object> map2 = new LinkedHashMap<String, Object>();
		map2.put("OrderType", flag);
		map2.put("PageCurrent", pageCurrent);
		map2.put("PageSize", pageSize);
		map.put("searchparam", GsonUtils.toJsonMapList(map2));
		
		AjaxParams params = new AjaxParams();
		params.put("searchParam", GsonUtils.toJsonMapList(map2));
		// The signature is computed from map, which holds the same JSON string as the posted
		// searchParam.
		params.put("sig", WebService.getSig(map));
		
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				// Runs off the main thread and turns the body into a BaseResponse, which onSuccess
				// receives as t.
				return GsonUtils.getMutileBeanXML(
                        t, new TypeToken<BaseResponse<BaseResponsePage>>() {
                        }.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>)t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					// The user switched tabs during the request: the page is only cached for its
					// own tab and the visible list is left alone.
					if (!requestFlag.equals(flag)) {
						if (requestFlag.equals("4")) {
							orderNList.addAll(result.getData().getMyOrders());
						} else {
							isSelected = true;
							orderYList.addAll(result.getData().getMyOrders());
						}
						return;
					}
					// A page of fewer than 20 orders is treated as the last one: 20 returned keeps
					// load-more on, and 13 returned turns it off.
					if (result.getData().getMyOrders().size() == 0 || result.getData().getMyOrders().size() < 20) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					if (flag.equals("4")) {
						// Each page is appended to the cache, and dataList is then rebuilt from
						// the whole cache rather than from this page alone.
						orderNList.addAll(result.getData().getMyOrders());
						dataList.clear();
						dataList.addAll(orderNList);
						if (orderNList.size() == 0) {
							findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							txtTitle.setText("没有待评价的商品哦");
						} else {
							findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					} else {
						isSelected = true;
						orderYList.addAll(result.getData().getMyOrders());
						dataList.clear();
						dataList.addAll(orderYList);
						if (orderYList.size() == 0) {
							findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							txtTitle.setText("没有已完成评价的商品哦");
						} else {
							findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				} else {
	  				StringUtil.showToast("订单" + result.getError_msg());
	  			}
			}

			@Override
			public void onFailure(Exception t, Object... o) {
				super.onFailure(t, o);
				setIsLoadingAnim(false);
				// Undoes the increment from onLoadMore; a failed first page stays at 1.
				if (pageCurrent > 1) {
					pageCurrent--;
				}
				StringUtil.showToast("订单" + "：" + HsitException.getInstance().dealException(t));
			}
		});
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * EventBus calls this on the main thread because of the method name onEventMainThread.
	 */
	public void onEventMainThread(EventMsg msg) {
		// 10009 is posted by MyOrderFeedBackActivity after a review is saved; dataList holds the
		// same entity objects as the caches, so the status "1" also shows when the user switches
		// tabs later.
		if (msg.msg == 10009) {
			Bundle data = msg.data;
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i).getSOSysNo().equals(data.get("soSysNo"))) {
					dataList.get(i).setSoReviewStatus("1");
				}
			}
			adapter.notifyDataSetChanged();
		} else if (msg.msg == 10010) {
			// Same reset as pull-to-refresh: the current tab's cache is cleared and page 1 is
			// requested again.
			pageSize = 20;
			pageCurrent = 1;
			dataList.clear();
			if (flag.equals("4")) {
				orderNList.clear();
			} else {
				orderYList.clear();
			}
			initData();
		} else if (msg.msg == 10008) {
			finish();
		}
	}
}
