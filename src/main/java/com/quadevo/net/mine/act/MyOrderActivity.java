/*
 * Shows a paged, pull-to-refresh list of customer orders fetched from a web service, filtered by
 * the intent's "flag" extra. initUI builds the adapter over the shared dataList, wires the
 * adapter's detail, takeout-time and analytics callbacks, then calls initData, which appends each
 * page it receives to dataList. EventBus messages handled on the main thread trigger reloads,
 * order cancellation, receipt confirmation and loading-indicator changes, all of which edit the
 * same dataList and page counters. Each request sends camel-cased form params plus a "sig"
 * computed by WebService.getSig over a lowercase-keyed copy of the same values. onActivityResult
 * handles payment results for request code 10 by verifying a signature before opening a web page.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.adapter.OrderAdapter;
import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.mine.dialog.CancelSoDialog;
import com.quadevo.net.mine.entity.GetOrderDetailsEntity;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.RSAUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.util.Utility;
import com.quadevo.net.view.TimePopupWindow;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AbsSubActivity {

    private XListView listView;
    private OrderAdapter adapter;
    private List<MyOrdersEntity> dataList;
    private TextView txtTitle;
    /**
     * Page size stays 20; every reload resets it to 20, and initData's last-page test compares
     * against a literal 20 rather than this field.
     */
    private int pageSize = 20;
    /**
     * One-based page number sent to the server. onLoadMore raises it, onFailure lowers it again,
     * and every reload path resets it to 1.
     */
    private int pageCurrent = 1;
    private CancelSoDialog cancelSoDialog;
    /**
     * Static handle to the live instance, set in initUI and cleared in onDestroy only if it still
     * points at the instance being destroyed.
     */
    public static MyOrderActivity myOrderActivity;
    /**
     * Order-detail JSON captured on the background thread in initOrderDetail, then passed as the
     * "data" extra to WebViewActivity.
     */
    private String itemJson;
    /**
     * Order number from the most recent cancel event (10011), read later by the CancelSoDialog
     * callback.
     */
    private String soSysNo;
    /**
     * "flag" value from the last cancel event. When it is "1", a cancelled order is relabelled
     * instead of removed, even in a filtered list.
     */
    private String orderDetailFlag= "";
    @Override
    protected int getLayoutResourceId() {
        return R.layout.order;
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
    	myOrderActivity=this;
    	MyInformationEditActivity.TYPE_ORDER_NAME_CANCLE="DD";
        // Picks the title from the "flag" extra: "1", "2", "5" and "6" each set a title, and any
        // other value keeps the layout's default. The extra must be present for these equals
        // calls.
        if (getIntent().getStringExtra("flag").equals("1")) {
            setTitleText("全部订单");
        } else if (getIntent().getStringExtra("flag").equals("2")) {
            setTitleText("待支付");
        }else if(getIntent().getStringExtra("flag").equals("5")){
        	setTitleText("机场提货");
        }
        else if(getIntent().getStringExtra("flag").equals("6")){
        	setTitleText("快递收货");
        }
        // Registration lets onEventMainThread receive EventMsg posts. onDestroy undoes it.
        EventBus.getDefault().register(this);
        dataList = new ArrayList<MyOrdersEntity>();
        adapter = new OrderAdapter(dataList, this);
        listView = (XListView) findViewById(R.id.order_list);
        txtTitle = (TextView) findViewById(R.id.mine_common_txt);
        listView.setAdapter(adapter);
        // Load-more starts disabled; initData enables it only after a full page of 20 arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and empties the list before fetching, so the
                // response replaces the old rows rather than appending to them.
                listView.stopRefresh();
                pageSize = 20;
                pageCurrent = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page; initData appends the results, and a failed request steps
                // pageCurrent back.
                listView.stopLoadMore();
                pageCurrent += 1;
                initData();
            }
        });

        initBackNavButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 1000 with the original intent to the caller before closing.
                setResult(1000,getIntent());
                finish();
            }
        });

        adapter.setOrderInterface(new OrderAdapter.OrderInterface() {
            @Override
            public void getOrderModifInterface(String sOSysNo) {
                // The quick-double-click guard keeps rapid taps from firing several detail
                // requests.
                if (!StringUtil.quickDoubleClick()) {
                    initOrderDetail(sOSysNo);
                }
            }

			@Override
			public void getOrderTimeInterface(final String sOSysNo) {
				// Finds the order by number and opens a time picker seeded with its takeout-time
				// info as JSON. The chosen time is sent through UpdateTakeoutTime. Each matching
				// row opens its own popup.
				for(int i=0;i<dataList.size();i++){
					if(sOSysNo.equals(dataList.get(i).getSOSysNo())){
						TimePopupWindow timePopupWindow = new TimePopupWindow(MyOrderActivity.this, GsonUtils.toJson(dataList.get(i).getTakeoutTimeInfo()), "", new TimePopupWindow.FullTimeInterface() {
							@Override
							public void getSelectedFullTime(String item) {
								UpdateTakeoutTime(sOSysNo,item);
							}
						});

						timePopupWindow.showAtLocation((View) findViewById(R.id.order_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
			}
		});

        adapter.setMobclickAgentInterface(new OrderAdapter.MobclickAgentInterface() {
            @Override
            public void setMobclickAgentInterface(String mobclickAgent) {
                // Forwards the adapter's event name to the MobclickAgent analytics.
                MobclickAgent.onEvent(MyOrderActivity.this,mobclickAgent);
            }
        });

        initData();
    }

    private void initData() {
        // The loading animation is turned off in both onSuccess and onFailure.
        setIsLoadingAnim(true);
        String url = WebService.GetCustomerOrder();
        Map<String, Object> searchMap = new HashMap<>();
        // A LinkedHashMap keeps key order fixed, so both toJsonMapList calls yield the same JSON
        // for the param and for the signed map.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("OrderType", getIntent().getStringExtra("flag"));
        map.put("PageCurrent", pageCurrent);
        map.put("PageSize", pageSize);
        // The signature is computed over the key "searchparam", while the form field is named
        // "searchParam". Both carry the same JSON string.
        searchMap.put("searchparam", GsonUtils.toJsonMapList(map));
        AjaxParams params = new AjaxParams();
        params.put("searchParam", GsonUtils.toJsonMapList(map));
        params.put("sig", WebService.getSig(searchMap));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("GetCustomerOrder", t);
                // Parsing runs on the background thread; the typed BaseResponse becomes the Object
                // passed to onSuccess.
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
			@Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    // Fewer than 20 orders means the last page, so load-more is disabled. For
                    // example, 20 orders enables paging and 7 disables it. The size-0 test is
                    // already covered by the "< 20" test.
                    if(result.getData().getMyOrders().size()==0||result.getData().getMyOrders().size()<20){
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                    // New rows are appended, and the empty view appears only if the accumulated
                    // list is empty. A page 2 with 0 rows after 20 rows on page 1 keeps the list
                    // visible.
                    dataList.addAll(result.getData().getMyOrders());
                    if (dataList.size() == 0) {
                        findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        txtTitle.setText("你还没有相关订单");
                    } else {
                        findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    StringUtil.showToast("订单" + result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
                setIsLoadingAnim(false);
                // Rolls back only past the first page. A load-more from 1 to 2 that fails returns
                // to 1; a failed refresh stays at 1.
                if (pageCurrent > 1) {
                    pageCurrent--;
                }
                StringUtil.showToast("订单：" + HsitException.getInstance().dealException(e));
            }
        });
    }

    /**
     * 取消订单
     */

    private void submit(final String sOSysNo, String note) {
        // Cancels an order with a note. On success, each matching row is relabelled (all-orders
        // list, or the last cancel event's flag was "1") or removed from this filtered list. The
        // view then switches between the empty view and the list.
        setIsLoadingAnim(true);
        String url = WebService.CancelSo();
        // The signed map uses lowercase keys while the posted params use camel case; only the
        // values must match.
        Map<String, Object> map = new HashMap<>();
        map.put("sosysno", sOSysNo);
        map.put("note", note);
        AjaxParams params = new AjaxParams();
        params.put("soSysNo", sOSysNo);
        params.put("note", note);
        params.put("sig", WebService.getSig(map));
        // Posts through the shared client from MyApp's settings rather than this activity's fh.
        MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("login", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                setIsLoadingAnim(false);
                BaseResponse result = (BaseResponse) t;
                if (result.isSuccess()) {
                    StringUtil.showToast("订单取消成功");
                    for(int i=0;i<dataList.size();i++){
                        if(dataList.get(i).getSOSysNo().equals(sOSysNo)){
                            // orderDetailFlag is set by onEventMainThread just before submit is
                            // called, so it reflects the event that triggered this cancel.
                            if(getIntent().getStringExtra("flag").equals("1")||orderDetailFlag.equals("1")){
                                dataList.get(i).setStatusName("已取消");
                            }else{
                                dataList.remove(dataList.get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (dataList.size() == 0) {
                        findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        txtTitle.setText("你还没有相关订单");
                    } else {
                        findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }
        });
    }

    /**
     * 确认收货
     */
    private void OrderConfirmHarvest(String sOSysNo) {
        // Confirms receipt of an order. The outcome toast is chosen inside onSuccessInBackground,
        // which returns null, so no onSuccess step runs and the list is not updated here.
        String url = WebService.OrderConfirmHarvest();
        Map<String, Object> map = new HashMap<>();
        map.put("sosysno", sOSysNo);
        AjaxParams params = new AjaxParams();
        params.put("soSysNo", sOSysNo);
        params.put("sig", WebService.getSig(map));
        MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("OrderConfirmHarvest", t);
                BaseResponse result = (BaseResponse) GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
                if(result.isSuccess()){
                    StringUtil.showToast("确认成功");
                }else{
                    StringUtil.showToast(result.getError_msg());
                }

                return null;
            }
        });
    }

    /**
     * 更新自提时间
     */
    private void UpdateTakeoutTime(String sOSysNo, String takeoutTime) {
        // Sends a new takeout time for an order. On success, the whole list is reloaded from page
        // 1 so the row shows the server's value.
        setIsLoadingAnim(true);
        String url = WebService.UpdateTakeoutTime();
        Map<String, Object> map = new HashMap<>();
        map.put("sosysno", sOSysNo);
        map.put("takeouttime", takeoutTime);
        AjaxParams params = new AjaxParams();
        params.put("soSysNo", sOSysNo);
        params.put("takeoutTime", takeoutTime);
        params.put("sig", WebService.getSig(map));
        MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("UpdateTakeoutTime", t);
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                setIsLoadingAnim(false);
                BaseResponse result = (BaseResponse) t;
                if (result.isSuccess()) {
                    StringUtil.showToast("修改成功");
                    pageSize = 20;
                    pageCurrent = 1;
                    dataList.clear();
                    initData();
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                // A failure only stops the animation; no toast is shown here.
                setIsLoadingAnim(false);
                super.onFailure(e, o);
            }
        });
    }

    /**
     * 订单详情页
     */
    private void initOrderDetail(String soSysNo) {
        // Fetches one order's details and, on success, opens WebViewActivity with that order's
        // JSON. No loading animation is used for this request.
        String url = WebService.GetOrderDetails();

        Map<String, Object> map = new HashMap<>();
        map.put("sosysno", soSysNo);
        AjaxParams params = new AjaxParams();
        params.put("soSysNo", soSysNo);
        params.put("sig", WebService.getSig(map));

        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("getOrderDetailsEntity", t);
                try {
                    // Takes element 1 of the first string array parsed from the XML "string" node
                    // as the raw JSON. If error_code is "2000", it is narrowed to the "data"
                    // member. Any exception is printed, and itemJson keeps whatever value it held
                    // when parsing stopped.
                    itemJson = ((String[]) ((List) Utility.parseXMLString(t, "string").get(0)).get(0))[1];

                    JSONObject js = new JSONObject(itemJson);
                    if (js.get("error_code").toString().equals("2000")) {
                        itemJson = "" + js.get("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same response text is parsed again into a typed BaseResponse for onSuccess.
                return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<GetOrderDetailsEntity>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse<GetOrderDetailsEntity> result = (BaseResponse<GetOrderDetailsEntity>) t;

                if (result.isSuccess()) {
                    Intent it = new Intent(MyOrderActivity.this, WebViewActivity.class);
                    // The delivery-type flag picks the page: KD_ORDER_URL for delivery,
                    // JT_ORDER_URL otherwise. An unsuccessful response opens nothing.
                    if (!result.getData().isIsShipTypeDelivery()) {
                        it.putExtra("url", WebService.JT_ORDER_URL);
                    } else {
                        it.putExtra("url", WebService.KD_ORDER_URL);
                    }
                    it.putExtra("data", itemJson);
                    startActivity(it);

                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The check keeps an older instance being destroyed from clearing the handle of a newer
        // one.
        if (myOrderActivity == this) {
            myOrderActivity = null;
        }
        super.onDestroy();
    }

    public void onEventMainThread(EventMsg msg) {
        Bundle data = msg.data;
        // Event 10009 sets the review status to "1" on the row whose order number matches the
        // bundle's "soSysNo".
        if (msg.msg == 10009) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getSOSysNo().equals(data.get("soSysNo"))) {
                    dataList.get(i).setSoReviewStatus("1");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (msg.msg == 10010) {
            // Event 10010 reloads from page 1. Event 100026 below does the same.
            pageSize = 20;
            pageCurrent = 1;
            dataList.clear();
            initData();
        } else if (msg.msg == 10011) {
            // Event 10011 cancels an order. The dialog is always built, but with flag "1" the
            // cancel is sent at once via submit using the bundle's "note". Otherwise the dialog is
            // shown, and its callback updates the list the same way submit does.
            soSysNo = data.get("soSysNo").toString();

                cancelSoDialog = new CancelSoDialog(this, soSysNo, new CancelSoDialog.CancelSoInterface() {
                    @Override
                    public void getCancelSoInterface() {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getSOSysNo().equals(soSysNo)) {
                                if (getIntent().getStringExtra("flag").equals("1")||orderDetailFlag.equals("1")) {
                                    dataList.get(i).setStatusName("已取消");
                                } else {
                                    dataList.remove(dataList.get(i));
                                }

                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (dataList.size() == 0) {
                            findViewById(R.id.mine_common_ui).setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            txtTitle.setText("你还没有相关订单");
                        } else {
                            findViewById(R.id.mine_common_ui).setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Logs which dialog button was pressed: true maps to the submit event name, false
                // to the cancel one.
                cancelSoDialog.setCancelSoBtnInterface(new CancelSoDialog.CancelSoBtnInterface() {
                    @Override
                    public void setCancelSoBtnInterface(boolean isFlag) {
                        String mobclickAgent = "";
                        if (isFlag) {
                            mobclickAgent = "cancel_order_click_summit";
                        } else {
                            mobclickAgent = "cancel_order_click_cancel";
                        }
                        MobclickAgent.onEvent(MyOrderActivity.this, mobclickAgent);
                    }
                });
            // Stored before submit runs, because submit's success callback reads it to decide
            // between relabelling and removing.
            orderDetailFlag=data.get("flag").toString();
            if (data.get("flag").toString().equals("1")) {
                submit(soSysNo, data.get("note").toString());
            } else {
                cancelSoDialog.show();
            }

        }//返回上页面
        else if (msg.msg == 10008) {
            // Event 10008 closes this screen.
            finish();
        }
        else if(msg.msg==10019){
            // Event 10019 confirms receipt for the given order number.
            OrderConfirmHarvest(data.get("soSysNo").toString());
        } else if (msg.msg == 100021) {
            // Event 100021 shows or hides the loading animation according to the bundle's
            // "isLoading" boolean.
            if (msg.data.getBoolean("isLoading")) {
                setIsLoadingAnim(true);
            } else {
                setIsLoadingAnim(false);
            }
        }
        else if (msg.msg == 100026) {
            pageSize = 20;
            pageCurrent = 1;
            dataList.clear();
            initData();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // pay_result: success / fail / cancel；result_data 携带签名数据
        super.onActivityResult(requestCode, resultCode, data);
        // The loading animation is cleared for every activity result, whatever its request code.
        setIsLoadingAnim(false);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && data != null) {
                // Expects a "pay_result" of success, fail or cancel; "result_data" is optional.
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                            // 验签
                            boolean ret = RSAUtil.verify(dataOrg, sign, "00");
                            if (ret) {
                                // 验签成功后的业务逻辑代码
                                StringUtil.showToast("支付成功");
                                Intent it = new Intent(this, WebViewActivity.class);
                                // A stored URL containing "/pages" is rebased onto WEB_URL from
                                // that segment on, so "a/b/pages/c" becomes WEB_URL + "/pages/c".
                                // Otherwise it is used unchanged.
                                if(ShopFragment.urlUP.contains("/pages")) {
                                    it.putExtra("url", WebService.WEB_URL + ShopFragment.urlUP.substring(ShopFragment.urlUP.indexOf("/pages")));
                                }else{
                                    it.putExtra("url",ShopFragment.urlUP);
                                }
                                startActivityForResult(it, 10000);
                                // Posting 10010 also reaches this activity's own
                                // onEventMainThread, which reloads the order list from page 1.
                                EventBus.getDefault().post(new EventMsg(10010));
                            } else {
                                StringUtil.showToast("支付失败");
                                // 验签失败
                            }
                        } catch (JSONException e) {
                            StringUtil.showToast("支付失败");
                        }
                    } else {
                        StringUtil.showToast("支付成功");
                        Intent it = new Intent(this, WebViewActivity.class);
                        if(ShopFragment.urlUP.contains("/pages")) {
                            it.putExtra("url", WebService.WEB_URL + ShopFragment.urlUP.substring(ShopFragment.urlUP.indexOf("/pages")));
                        }else{
                            it.putExtra("url",ShopFragment.urlUP);
                        }
                        startActivityForResult(it, 10000);
                        // Without "result_data", the reload event is posted only when isShopMain
                        // is not "1".
                        if(!MainJavascriptInterface.isShopMain.equals("1")) {
                            EventBus.getDefault().post(new EventMsg(10010));
                        }
                    }

                } else if (str.equalsIgnoreCase("fail")) {
                    StringUtil.showToast("支付失败");
                } else if (str.equalsIgnoreCase("cancel")) {
                    // A cancelled payment shows the same toast as a failed one. Any other
                    // pay_result value shows nothing.
                    StringUtil.showToast("支付失败");
                }
            }
        }

    }
}
