/*
 * Bridges page script in a WebView to native screens and services. Each method marked
 * @JavascriptInterface can be called from the page. It starts an activity, posts an EventBus
 * message, shows a toast or popup, or returns a string to the script. Pickers hand a choice back
 * by loading a javascript: URL that calls a named page function. Many calls close the hosting
 * activity after setting a result code or posting an event, so that order decides what the
 * previous screen receives. For sharing, a Share* method fills shared fields, builds a one-key
 * share dialog, and a completed share triggers a server report that may show a coupon dialog.
 */
package com.quadevo.net.specialty.act;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.mivemex.mall.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.common.zbar.CaptureActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.act.CooperationCouponActivity;
import com.quadevo.net.main.act.CouponActivity;
import com.quadevo.net.main.act.EnjoyCouponActivity;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.map.act.ComWebViewActivity;
import com.quadevo.net.map.act.MapSearchSignActivity;
import com.quadevo.net.map.act.MapSignAddActivity;
import com.quadevo.net.map.dialog.MapSignAddDialog;
import com.quadevo.net.map.entity.CreateScenicSpotSignEntity;
import com.quadevo.net.map.entity.GetScenicSpotSignShareTabs;
import com.quadevo.net.map.entity.Images;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.ScenicSpotSignPicsEntity;
import com.quadevo.net.map.entity.ScenicSpotsEntity;
import com.quadevo.net.mine.act.MyCouponActivity;
import com.quadevo.net.mine.act.MyGetNewsDetailActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.mine.act.MyShopAddressActivity;
import com.quadevo.net.mine.entity.GetCustomerAddressEntity;
import com.quadevo.net.mine.entity.GetOrderDetailsEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.ImagesDialog;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog2;
import com.quadevo.net.view.MoreStringPopupWindow;
import com.quadevo.net.view.TimePopupWindow;
import com.quadevo.net.webservice.WebService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJavascriptInterface {

	/**
	 * Used by the follow-WeChat dialog to copy the account name shown in its message before WeChat
	 * is opened.
	 */
	private ClipboardManager clipboard;
	/**
	 * Created in the constructor; serves both the installation checks and the auth request sent
	 * from the follow dialog.
	 */
	private IWXAPI msgApi;
	
	static public String JS_INVOLVE_ANDROID_NAME = "NativeObject";
	private WebViewActivity context;
	/**
	 * Lets showHudDelayType post the loading event only once per order submit; an ordinary toast
	 * message resets it.
	 */
	private boolean isSubMit=false;
	private WebView webView;
	/**
	 * Static, and every constructor call overwrites it, so it holds the activity of the most
	 * recently built bridge.
	 */
	public static WebViewActivity webViewActivity;
	
	private Bitmap thumb = null;
	/**
	 * Filled by ShareFoot, ShareGoods or ShareGift and read right after by share or shareBrand;
	 * each call overwrites the previous values.
	 */
	private String customerSysNo,customerName,promotionWord,urlShare;
	/**
	 * Set asynchronously when shareInfo's request succeeds; stays null until then and keeps the
	 * last successful answer across shares.
	 */
	private GetScenicSpotSignShareTabs getScenicSpotSignShareTabs=null;
	
	/**
	 * The activity supplies the clipboard service, the WeChat app id resource, the popup anchor
	 * view and the fragment manager used later, so it must be a WebViewActivity.
	 */
	public BaseJavascriptInterface(WebViewActivity context, WebView webView) {

		this.context = context;
		this.webView = webView;
		this.clipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
		// The final false is the check-signature flag of WXAPIFactory.createWXAPI.
		msgApi = WXAPIFactory.createWXAPI(context, 
				context.getResources().getString(R.string.weixin_app_id),
				false);
		webViewActivity=context;
	}
	// 创建一个App打开新的WebView
	@JavascriptInterface
	public void openWebView(String url,String refreshOnResult) {
		// URLs on one fixed customer-service host open the plain web screen with a fixed title and
		// no result. Every other URL opens a new WebViewActivity for result with request code 10.
		if(url.contains("tb.53kf.com")){
			Intent it = new Intent(context, ComWebViewActivity.class);
			it.putExtra("url", url);
			it.putExtra("title", "在线客服");
			context.startActivity(it);
		}else{
			Intent it = new Intent(context, WebViewActivity.class);
			// A page path is re-based on WebService.WEB_URL; for example "a/b/pages/c.html"
			// becomes WEB_URL + "/pages/c.html". URLs without "/pages" pass through unchanged.
			if (url.contains("/pages")) {
				it.putExtra("url", WebService.WEB_URL + url.substring(url.indexOf("/pages")));
			} else {
				it.putExtra("url", url);
			}
			// Passed on so that navBack in the new page can copy it into its result for this page.
			it.putExtra("refreshOnResult",refreshOnResult);
			context.startActivityForResult(it, 10);
		}
	} 
	
	@JavascriptInterface
	public void openNavWebView(String url) {
		
		// The URL is passed as given, and the title is fixed whatever the URL is.
		Intent it = new Intent(context, ComWebViewActivity.class);
		it.putExtra("url",url);
		it.putExtra("title","在线客服");
		context.startActivity(it);
	}
	
	@JavascriptInterface
	public void showHud(String msg) {
		
		// Messages that contain the loading or network-error phrases are dropped silently, and
		// only other messages are toasted. A null msg throws NullPointerException here.
		if(!msg.contains("加载中")&&!msg.contains("网络异常")){
			StringUtil.showToast(msg);
		}
	}
	
	@JavascriptInterface
	public void showHudDelayType(String msg, int type,long delay) {
		
		// Type 10 with the order-loading phrase posts event 100021 with isLoading true, at most
		// once until isSubMit is reset. The delay argument is never read.
		if(msg.contains("订单加载中")&&type==10){
			if(!isSubMit){
				isSubMit=true;
				Bundle data = new Bundle();
				data.putBoolean("isLoading",true);
				EventBus.getDefault().post(new EventMsg(100021,data));
			}
		}else{
			// Messages without the loading, network-error, load-failure or order-submit phrases
			// reset the flag, post isLoading and isFinish false, then toast. Other messages that
			// fall through to here do nothing.
			if(!msg.contains("加载中")&&!msg.contains("网络异常")&&!msg.contains("加载数据失败")&&!msg.contains("订单提交")){
				isSubMit=false;
				Bundle data = new Bundle();
				data.putBoolean("isLoading",false);
				data.putBoolean("isFinish",false);
				EventBus.getDefault().post(new EventMsg(100021,data));
				StringUtil.showToast(msg);
			}
		}
		
	}
	
	@JavascriptInterface
	public void hideHud() {
	}

	@JavascriptInterface
	public void navBack() {
		// 页面跳转返回
		Intent it = context.getIntent();
		// The result depends on the extras this page was opened with. refreshOnResult gives result
		// code 10 carrying the same extra. Without it, an orders extra gives 10000 after a
		// not-loading event is posted. With neither extra, the page finishes without setting a
		// result.
		if(StringUtil.isNotNull(context.getIntent().getStringExtra("refreshOnResult"))){
			it.putExtra("refreshOnResult",context.getIntent().getStringExtra("refreshOnResult"));
			context.setResult(10, it);
		}else if(StringUtil.isNotNull(context.getIntent().getStringExtra("orders"))){
			Bundle data = new Bundle();
			data.putBoolean("isLoading",false);
			EventBus.getDefault().post(new EventMsg(100021,data));
			context.setResult(10000, it);
		}
		context.finish();
	}

	@JavascriptInterface
	public void getBarCode() {
		// 获取条形码
		Intent intent = new Intent(context, CaptureActivity.class);
		// Request code 1000, the same code the three coupon screens below use.
		context.startActivityForResult(intent,1000);
	}
	@JavascriptInterface
	public void onBarCodeResult(String barCode) {
	}
	@JavascriptInterface
	public void switchWebBranchSysNo(String webBranchSysNo) {
		// 切换分区码
		WebService.webBranchSysNo = webBranchSysNo;
		// Also sets the shared isShopMain flag to "1". requestPay and openPaySuccess read that
		// flag to choose between setting a result and posting event 100020.
		MainJavascriptInterface.isShopMain="1";
	}

	@JavascriptInterface
	public void openUseCoupon(String car,String getOrderConfirmInfoEntity) {

		// Cart and order-confirm JSON are forwarded unchanged. The three coupon methods differ
		// only in the activity they start.
		Intent it = new Intent(context, CouponActivity.class);
		it.putExtra("car",car);
		it.putExtra("getOrderConfirmInfoEntity",getOrderConfirmInfoEntity);
		context.startActivityForResult(it,1000);
	}
	@JavascriptInterface
	public void openAddDeliveryBill(String car,String getOrderConfirmInfoEntity) {
		Intent it = new Intent(context, EnjoyCouponActivity.class);
		it.putExtra("car",car);
		it.putExtra("getOrderConfirmInfoEntity",getOrderConfirmInfoEntity);
		context.startActivityForResult(it,1000);
	}
	@JavascriptInterface
	public void openAddPartnerBill(String car,String getOrderConfirmInfoEntity) {
		Intent it = new Intent(context, CooperationCouponActivity.class);
		it.putExtra("car",car);
		it.putExtra("getOrderConfirmInfoEntity",getOrderConfirmInfoEntity);
		context.startActivityForResult(it,1000);
	}
	
	@JavascriptInterface
	public void openHtmlWebView(String htmlJson) {
		// The HTML JSON is forwarded as given with a fixed typeId of "4", and no result is
		// requested.
		Intent it = new Intent(context, MyGetNewsDetailActivity.class);
        it.putExtra("htmlJson", htmlJson);
		it.putExtra("typeId", "4");
		context.startActivity(it);

	} 
	
	// Page script calls the bridge on its own thread, so the pickers and the dialog are made and
	// shown on the UI thread.
	@JavascriptInterface
	public void openAddrPicker() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				MoreStringPopupWindow mMoreStringPopupWindow = new MoreStringPopupWindow(context,new MoreStringPopupWindow.FullTimeInterface() {

					@Override
					public void getSelectedFullTime(String oddNumbers) {
						// The selection goes into the script without quotes, so it must already be
						// a script expression such as a JSON object. The time picker quotes its
						// value instead.
						webView.loadUrl("javascript:onPickAddrResult("+oddNumbers+")");
					}
				});
				// Anchored at the bottom centre of the activity's comp_webview view.
				mMoreStringPopupWindow.showAtLocation((View) context.findViewById(R.id.comp_webview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	
	@JavascriptInterface
	public void selectAddr(String sysOn) {
		
		Intent it = new Intent(context, MyShopAddressActivity.class);
		// Input longer than 20 characters is read as order-detail JSON and copied into an address
		// entity with name, phone, address and area. Shorter input, such as "35", is passed on as
		// areaSysNo. Both cases send flag "1" with request code 100.
		if(sysOn.length()>20){
			GetOrderDetailsEntity item = GsonUtils.getSingleBean(sysOn,GetOrderDetailsEntity.class);
			GetCustomerAddressEntity data = new GetCustomerAddressEntity();
			data.setName(item.getReceiveName());
			data.setCellPhone(item.getReceiveCellPhone());
			data.setAddress(item.getReceiveAddress());
			data.setAreaSysNo(item.getReceiveAreaSysNo());
			it.putExtra("GetCustomerAddressEntity",data);
		}else{
			it.putExtra("areaSysNo",sysOn);
		}
		it.putExtra("flag","1");
		context.startActivityForResult(it,100);
	}
	
	@JavascriptInterface
	public void changeOrderDetailResult(String info) {
		//订单详情修改完成
		EventBus.getDefault().post(new EventMsg(100026));
		// The info argument is ignored; event 100026 is posted before this page closes.
		context.finish();
	}
	
	@JavascriptInterface
	public void openTakeTimePicker(final String dateTime,final String oldTakeTime) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				TimePopupWindow mTimePopupWindow = new TimePopupWindow(context,dateTime,oldTakeTime,new TimePopupWindow.FullTimeInterface() {

					@Override
					public void getSelectedFullTime(String sysOn) {
						// Wrapped in single quotes so the chosen time reaches onPickTakeTimeResult
						// as a string.
						webView.loadUrl("javascript:onPickTakeTimeResult('"+sysOn+"')");
					}
				});
				mTimePopupWindow.showAtLocation((View) context.findViewById(R.id.comp_webview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	
	@JavascriptInterface
	public void openOrderDetail(String info) {
		//跳转订单详情
		Intent it = new Intent(context, MyOrderInfoAcivity.class);
		// The order number travels as soSysNo with flag true, under request code 10000.
		it.putExtra("soSysNo",info);
		it.putExtra("flag",true);
		context.startActivityForResult(it,10000);
		
	}
	
	@JavascriptInterface
	public void onBrowseCountChange(int info) {
		//浏览数发生改变
		Bundle data = new Bundle();
		data.putInt("count",info);
		// The new count is posted under key "count" with event 10006.
		EventBus.getDefault().post(new EventMsg(10006,data));
		
	}
	
	@JavascriptInterface
	public void requestPay(String myOrdersEntity,String url) {
		//调起支付
		MyOrdersEntity item = GsonUtils.getSingleBean(myOrdersEntity,MyOrdersEntity.class);
		
		// A positive amount with channel type 21, 17 or 22 posts payment event 10012 and sets
		// result 100000 without closing the page. A positive amount with any other type does
		// nothing. An amount of zero or less, e.g. "0.00", opens the cashier page. parseDouble
		// throws on a non-numeric amount.
		if(Double.parseDouble(item.getTotalAmt())>0){
			if(item.getPayTypeChannelType().equals("21")||item.getPayTypeChannelType().equals("17")||item.getPayTypeChannelType().equals("22")){
				Bundle data = new Bundle();
				data.putString("sosysno",item.getTicketSysNo());
				data.putString("url",url);
				data.putString("isShopMain","1");
				// The pick type is "air" when isIsShowAir is true and "car" otherwise; the
				// zero-amount branch makes the same choice.
				if(item.isIsShowAir()){
					data.putString("pickType","air");
				}else{
					data.putString("pickType","car");
				}
				
				data.putString("payTypeChannelType",item.getPayTypeChannelType());
				data.putString("payInfo","0");
				EventBus.getDefault().post(new EventMsg(10012,data));
				context.setResult(100000,context.getIntent());
			}
		}else{
			String type;
			if(item.isIsShowAir()){
				type="air";
			}else{
				type="car";
			}
			// Opens the cashier page built from pick type and ticket number. It then sets result
			// 10000 or posts event 100020, depending on isShopMain, and closes this page.
			String url_=WebService.zf_shouyintai(type,item.getTicketSysNo());
			Intent it = new Intent(context, WebViewActivity.class);
			it.putExtra("url",url_);
			context.startActivity(it);
			if(MainJavascriptInterface.isShopMain.equals("1")){
				context.setResult(10000,context.getIntent());
			}else{
				EventBus.getDefault().post(new EventMsg(100020));
			}
			context.finish();
		}
	}
	
	@JavascriptInterface
	public void openPaySuccess(String info) {
		//支付成功 跳下一页地址
		Intent it = new Intent(context, WebViewActivity.class);
		// Same "/pages" re-basing on WEB_URL as in openWebView.
		if (info.contains("/pages")) {
			it.putExtra("url", WebService.WEB_URL + info.substring(info.indexOf("/pages")));
		} else {
			it.putExtra("url", info);
		}
		
		// Posted before leaving so listeners drop their loading state.
		Bundle data = new Bundle();
		data.putBoolean("isLoading",false);
		EventBus.getDefault().post(new EventMsg(100021,data));
		context.startActivityForResult(it, 10);
		
		// Result code here is 100000, while requestPay's zero-amount branch sets 10000.
		if(MainJavascriptInterface.isShopMain.equals("1")){
			context.setResult(100000,context.getIntent());
		}else{
			EventBus.getDefault().post(new EventMsg(100020));
		}
		context.finish();
	} 
	
	/**
	 * Only posts event 10013; this page stays open unless a listener closes it.
	 */
	@JavascriptInterface
	public void navBackToRoot() {
		//回到根区
		EventBus.getDefault().post(new EventMsg(10013));
	} 
	
	
	@JavascriptInterface
	public void requestLogin() {
		
       //登录
		Intent itf = new Intent(context,LoginActivity.class);
		// Request code 100 lets the caller react after login; requestLoginDirect starts the same
		// screen without a result.
		context.startActivityForResult(itf,100);
	} 
	
	@JavascriptInterface
	public void requestLoginDirect() {
		
       //登录
		Intent itf = new Intent(context,LoginActivity.class);
		context.startActivity(itf);
	} 
	
	@JavascriptInterface
	public String isLogin() {
		
		// Logged in means a stored account with a non-empty customer ID. In that case the cookie
		// store's name and value are joined as "name=value", written into the account and saved.
		// The account is then read back into the map under "user".
		Map<String, Object> test = new HashMap<String, Object>();
		try{
	      if (MyApp.getInstance().getSetting().readAccount()==null||
	    		  !StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
	    	  test.put("isLogin", false);
	    	  test.put("user", null);
		  }else{
			  //isLogin:Bool  user:UserInfo
			UserInfo user = MyApp.getInstance().getSetting().readAccount();
			user.setCookie(MyApp.getInstance().getSetting().getCookieStore().getName() + "=" + MyApp.getInstance().getSetting().getCookieStore().getValue());
			MyApp.getInstance().getSetting().writeAccount(user);
			test.put("isLogin", true);
			test.put("user", MyApp.getInstance().getSetting().readAccount());
		  }
		}catch(Exception e){
			
		}
		 // An exception inside the block is swallowed, and the map is serialized as filled so far,
		 // possibly empty.
		 return GsonUtils.toJson(test);
	} 
	
	@JavascriptInterface
	public String isWXAppInstalled() {
		String str;
		// Answers the script with the strings "1" or "0", and also toasts a notice when WeChat is
		// missing.
		if (!msgApi.isWXAppInstalled()) { 
			StringUtil.showToast("未安装微信客户端，请先安装");
			str  = "0";
		} else {
			str  = "1";
		}
		
	    return str;
	} 
	
	@JavascriptInterface
	public void alertFollowWechat() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Built on the UI thread because dialogs can't be created from the bridge thread.
				final AlertDialog2 alertDialog = new AlertDialog2(context);
				alertDialog.setMessage("好物微信号（haowu）已复制到剪切板，马上去微信关注吧！");
				alertDialog.setButton2("去微信", new AlertDialog2.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(View v) {

						alertDialog.dismiss();
						// Checked again at click time. When installed, the account name is copied,
						// the app id registered, and a SendAuth request sent with scope and state
						// from resources.
						if (!msgApi.isWXAppInstalled()) { 
							StringUtil.showToast("未安装微信客户端，请先安装");
						} else {
							ClipData clip = ClipData.newPlainText("simple text", "haowu");
							clipboard.setPrimaryClip(clip);
							msgApi.registerApp(context.getResources().getString(R.string.weixin_app_id));
							SendAuth.Req req = new SendAuth.Req();
							req.scope = context.getResources().getString(R.string.app_scope);
							req.state = context.getResources().getString(R.string.app_state);
							StringUtil.showToast("正在努力拉起微信，请等待...");
							msgApi.sendReq(req);
						}
					}
				});
				alertDialog.show();
			}
		});
	}
	
	@JavascriptInterface
	public void openSceneSearch() {
      	//地图搜索
		Intent itf = new Intent(context, MapSearchSignActivity.class);
		// addSign "0" is passed to the search screen.
		itf.putExtra("addSign", "0");
		context.startActivity(itf);
	}
	
	@JavascriptInterface
	public void openPublicSign(String info) {
		//spot 景区
      	ScenicSpotsEntity item = GsonUtils.getSingleBean(info,ScenicSpotsEntity.class);
		// The scenic spot JSON supplies the name, sent as "address", and the number; isChange is
		// set to "1".
		Intent itf = new Intent(context, MapSignAddActivity.class);
		itf.putExtra("isChange", "1");
		itf.putExtra("address", item.getName());
		itf.putExtra("scenicSpotSysNo", item.getSysNo());
		context.startActivity(itf);
	}

	
	@JavascriptInterface
	public void umentEventLog(String EventId) {
		//友盟日志
		Bundle data = new Bundle();
		// The click id goes under "h5_click" in event 100029.
		data.putString("h5_click", EventId);
		EventBus.getDefault().post(new EventMsg(100029,data));
	}
	
	@JavascriptInterface
	public void ShareFoot(String json) {
		try {
			
			// The tabs request is started without waiting. The share dialog uses its answer only
			// if it has arrived by the time a platform is chosen.
			shareInfo();
			
			JSONObject obj = new JSONObject(json);
			// getString throws JSONException on a missing key, after shareInfo has already
			// started. Empty values fall back to the stored account's number and customer ID.
			this.customerSysNo=""+obj.getString("CustomerSysNo");
			if(!StringUtil.isNotNull(customerSysNo)){
				this.customerSysNo = MyApp.getInstance().getSetting().readAccount().getSysNo();
			}
			this.customerName=""+obj.getString("CustomerID");
			if(!StringUtil.isNotNull(customerName)){
				this.customerName = MyApp.getInstance().getSetting().readAccount().getCustomerID();
			}
			share();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@JavascriptInterface
	public void openImageBrowser(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// The sign array is turned back into text for Gson; footIdx picks the sign and imgIdx
			// the picture within it.
			String scenicSpotSignList=""+ obj.getJSONArray("ScenicSpotSignList");
			String footIdx=""+obj.getString("footIdx");
			String imgIdx=""+obj.getString("imgIdx");
			ScenicSpotSignPicsEntity indexList;
			int index=0;
			int changeIdx=0;
			List<ScenicSpotSignListEntity> item =(List<ScenicSpotSignListEntity>) GsonUtils.getMutileBean(scenicSpotSignList, new TypeToken<List<ScenicSpotSignListEntity>>() {}.getType());
			// Indices out of range throw an exception that the JSONException handler does not
			// catch.
			indexList=item.get(Integer.parseInt(footIdx)).getScenicSpotSignPics().get(Integer.parseInt(imgIdx));
			
			List<Images> list=new ArrayList<Images>();
			// Flattens every sign's pictures in order, each with its sign's description. index
			// counts 1-based positions, and changeIdx keeps the last position whose sign number
			// equals the tapped picture's. Example: signs with 2 and 3 pictures, tap in the second
			// sign, changeIdx ends at 5 and the dialog starts at 4.
			for(int i=0;i<item.size();i++){
				List<ScenicSpotSignPicsEntity> scenicSpotSignPics =item.get(i).getScenicSpotSignPics();
				for(int j=0;j<scenicSpotSignPics.size();j++){
					Images image=new Images();
					image.setImgURL(scenicSpotSignPics.get(j).getPicSrc());
					image.setDescribe(item.get(i).getDescribe());
					list.add(image);
					index++;
					if(indexList.getScenicSpotSignSysNo().equals(scenicSpotSignPics.get(j).getScenicSpotSignSysNo())){
						changeIdx=index;
					}
				}	
			}
			ImagesDialog newFragment = ImagesDialog.newInstance(context,list,changeIdx-1);
			// Shown through the activity's support fragment manager under the tag "dialog".
			newFragment.show(context.getSupportFragmentManager(), "dialog");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	@JavascriptInterface
	public void ShareGoods(String json) {
			
		try {
			JSONObject obj = new JSONObject(json);
			// The shared customer fields are reused for product number and name; "0" selects the
			// product page address.
			this.customerSysNo=""+obj.getString("SysNo");
			this.customerName=""+obj.getString("ProductName");
			this.promotionWord=""+obj.getString("PromotionWord");
			
			shareBrand("0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void ShareGift(String json) {
			
		try {
			JSONObject obj = new JSONObject(json);
			// Uses the sale rule name and an empty promotion word; "1" selects the package page
			// address.
			this.customerSysNo=""+obj.getString("SysNo");
			this.customerName=""+obj.getString("SaleRuleName");
			this.promotionWord="";
			shareBrand("1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 分享后上报，返回优惠券时弹窗提示
	private void signShare() {
	    // Reports a share to the server; only a signature over an empty map is sent. On success
	    // with a non-empty coupon name it shows a dialog. Both its buttons close the page, and
	    // "去看看" then opens the coupon list.
	    String url = WebService.ScenicSpotSignShare();
	    AjaxParams params = new AjaxParams();
	    Map<String, Object> map = new HashMap<String, Object>();
	    params.put("sig", WebService.getSig(map));
	    MyApp.getInstance().getSetting().fh.post(url, params,new AjaxCallBack<String>() {
	    @Override
	    public Object onSuccessInBackground(String t, Object... objects) { 
	        LogUtil.d("ScenicSpotSignShare", t);
	        // Parsed on the background thread so onSuccess receives the typed BaseResponse.
	        return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<CreateScenicSpotSignEntity>>() {}.getType());
	    }
	    @Override
	    public void onSuccess(Object o, Object... args) { 
	        super.onSuccess(o, args);
	        BaseResponse<CreateScenicSpotSignEntity> result = (BaseResponse<CreateScenicSpotSignEntity>) o;
	        if (result.isSuccess()&&StringUtil.isNotNull(result.getData().getCouponName())) {
	    		new MapSignAddDialog(context,result.getData().getCouponName()).setButton2("好的", new MapSignAddDialog.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				context.finish();
	    			}
	    		}).setButton1("去看看", new View.OnClickListener() {

	    			@Override
	    			public void onClick(View v) {
	    				context.finish();
	    				Intent it=new Intent(context, MyCouponActivity.class);
	    				context.startActivity(it);
	    			}
	    		}).show();
	        }
	    } 
	    	});
	}
	
	private void shareInfo() {
	    // Asks for share tabs with share type "0" and signs the request with WebService.getSig. A
	    // failed request leaves the previous tabs in place.
	    String url = WebService.GetScenicSpotSignShareTabs();
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("sharetype", "0");
	    AjaxParams params = new AjaxParams();
	    params.put("shareType", "0");
	    params.put("sig", WebService.getSig(map));
	    MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
	         
	    @Override
	    public Object onSuccessInBackground(String t, Object... objects) {
	        LogUtil.d("GetScenicSpotSignShareTabs", t); 
	        return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<GetScenicSpotSignShareTabs>>() {}.getType());
	    }
	    @Override
	    public void onSuccess(Object o, Object... args) {
	        super.onSuccess(o, args);
	        BaseResponse<GetScenicSpotSignShareTabs> result = (BaseResponse<GetScenicSpotSignShareTabs>) o;
	        if (result.isSuccess()) {
	        	getScenicSpotSignShareTabs = (GetScenicSpotSignShareTabs) result.getData();
	        }
	    }
	    });
	}
	private void share(){
		
		// Builds the travel-note share: the text embeds customerName, and every link comes from
		// WebService.getJdOrder(customerSysNo, "1"). The image is logo.png in the app's image
		// directory, and SSO is disabled.
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle("好物网旅游攻略");
		// text是分享文本
		oks.setText("好物在手，玩转厦门！【"+this.customerName+"的微游记】分享给你，来看看吧！");
		// titleUrl是标题的链接
		oks.setTitleUrl(WebService.getJdOrder(customerSysNo, "1"));
		// imagePath是图片的本地路径
		oks.setImagePath(MyApp.getInstance().getSetting().DIR_IMAGE + "/logo.png");
		// url是分享链接
		oks.setUrl(WebService.getJdOrder(customerSysNo, "1"));
		// The address field carries the hashtag text.
		oks.setAddress("#好物网旅游攻略#一篇很棒的游记分享给你！【"+this.customerName+"的微游记】来看看吧！");
		// site是分享此内容的网站名称
		oks.setSite("好物网");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(WebService.getJdOrder(customerSysNo, "1"));
		// Only a completed share acts, reporting through signShare, which may show a coupon
		// dialog.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}
			@Override
			public void onCancel(Platform platform, int i) {

			}

			@Override
			public void onComplete(Platform platform, int i,java.util.HashMap<String, Object> hashMap) {
				signShare();
			}
		});

		// Runs for the chosen platform: it replaces title and text with the fetched tabs when
		// present, otherwise keeps the defaults set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				if(getScenicSpotSignShareTabs!=null){
					paramsToShare.setTitle(getScenicSpotSignShareTabs.getTitle());
					paramsToShare.setText(getScenicSpotSignShareTabs.getContent());
				}
			}
		});
		// 启动分享GUI
		oks.show(context);
	}

	private void shareBrand(String saleRule){
		
		String url;
		// "1" builds the package page address and any other value builds the product page address,
		// both by appending customerSysNo.
		if(saleRule.equals("1")){
			url="http://m.shop.example/package"+customerSysNo+".html";
		}else{
			url="http://m.shop.example/product"+customerSysNo+".html";
		}
		
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle("【买特产 送亲友 上好物网】 "+this.customerName+" "+this.promotionWord);
		// text是分享文本
		oks.setText("我在好物网发现了一个不错的商品，快来看看吧");
		// titleUrl是标题的链接
		oks.setTitleUrl(url);
		// imagePath是图片的本地路径
		oks.setImagePath(MyApp.getInstance().getSetting().DIR_IMAGE + "/logo.png");
		// url是分享链接
		oks.setUrl(url);
		oks.setAddress("【买特产 送亲友 上好物网】 "+this.customerName+" "+this.promotionWord);
		// site是分享此内容的网站名称
		oks.setSite("【买特产 送亲友 上好物网】 "+this.customerName+" "+this.promotionWord);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// Only a completed share is reported.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}
			@Override
			public void onCancel(Platform platform, int i) {
			}
			@Override
			public void onComplete(Platform platform, int i, java.util.HashMap<String, Object> hashMap) {
				signShare();
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
	
	// 余额功能是否开通
	@JavascriptInterface
	public String isBalanceAmtOpen() {
		// Returns "1" only when the flag stored under "isBlance_" equals "1"; a null or any other
		// value gives "0".
		String rs = "0";
		if (MyApp.getInstance().getSetting().getIsBlance("isBlance_")!=null&&
				MyApp.getInstance().getSetting().getIsBlance("isBlance_").equals("1")) {
		  //已经开通
			rs = "1";
		}
		return rs;
	}
}
