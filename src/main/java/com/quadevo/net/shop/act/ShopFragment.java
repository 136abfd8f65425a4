/*
 * Hosts the shop cart web page in a WebView inside MainActivity and ties the activity's loading
 * animation and a reload view to page progress and load errors. EventBus messages drive the rest:
 * some call JavaScript functions in the page or switch the bottom tab, and one starts a native
 * Alipay, WeChat or UnionPay payment. Each payment path posts the signed order number to the
 * server, parses the reply off the main thread, then hands the result to a payment helper. The
 * WeChat and UnionPay paths also record the return URL and order number in static fields before
 * paying. Registration with EventBus happens in onViewCreated and ends in onDestroy.
 */
package com.quadevo.net.shop.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsMainActivity;
import com.quadevo.net.alipay.PayActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.main.entity.UpmpPurchaseEntity;
import com.quadevo.net.mine.act.MyOrderActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.shop.entity.WXPayEntity;
import com.quadevo.net.specialty.act.BaseJavascriptInterface;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.quadevo.net.wxpay.PayWXActivity;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ShopFragment extends Fragment {
	private WebView webView;
	/**
	 * Set to the cart page URL in onViewCreated and loaded by every loadWebData call.
	 */
	private String url;
	private MainActivity activity;
	/**
	 * Shared by the request-timing log lines in getAliPayInfo and in mTimerTask.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Created for each Alipay request and cancelled when its reply has been received.
	 */
	private Timer timer;
	/**
	 * Last value reported by onProgressChanged; onPageFinished hides the reload view only when
	 * this is 100.
	 */
	private int progress;
	/**
	 * Set by onReceivedError and cleared only by loadWebData; while it is true, reaching 100
	 * percent progress leaves the reload view showing.
	 */
	private boolean isLoadFail;
	private View mReload;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(
				R.layout.shop, container, false);
		return view;
	}
	
	/**
	 * Passed as the mode argument to UPPayAssistEx.startPayByJAR.
	 */
	public static final String mMode = "00";
	/**
	 * The four static fields are written in the WeChat and UnionPay success paths just before
	 * payment starts, so they are shared across instances and readable without a fragment
	 * reference.
	 */
	public static String urlWX;
	public static String sysOnWX;
	public static String urlUP;
	public static String sysOnUP;
	private PayWXActivity payWXActivity;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		url = WebService.SHOP_CAR_URL;
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		// The cast requires the host activity to be MainActivity and throws ClassCastException
		// otherwise.
		activity = (MainActivity)getActivity();
		
		mReload = getView().findViewById(R.id.webview_fragment_reloadView);
		mReload.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.comp_webview);
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		// Pages loaded from file URLs are not given access to content from other origins.
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		//JS和原生交互
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call the interface object's exposed methods under the name given here.
		webView.addJavascriptInterface(new MainJavascriptInterface(getActivity()), MainJavascriptInterface.JS_INVOLVE_ANDROID_NAME);
		
		webView.setInitialScale(39); //初始缩放为39%
		
		webView.getSettings().setBuiltInZoomControls(false); //不显示缩放按钮
		
		//添加UA标识
		webView.getSettings().setUserAgentString(
				webView.getSettings().getUserAgentString()
						+ "/"
						+ BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME + "/"
						+ MyApp.getInstance().getSetting().TelephonyMgr.getDeviceId()
						+ "/" + WebService.apiVersion);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview加载的缓存
		webView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
		webView.getSettings().setAppCacheEnabled(true);//开启应用缓存
		webView.getSettings().setDomStorageEnabled(true);//开启DOM存储
		webView.getSettings().setDatabaseEnabled(true);//开启数据库存储	
		
		// The load is posted with a 250 ms delay, so the download listener and both clients set
		// below are already in place when it starts.
		loadWebData();
		 
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
				// The 300 ms delay lets a load error reported just after 100 percent still be
				// seen, because the runnable rechecks nothing and only runs if the flag was clear
				// at 100.
				if ((newProgress == 100) && !isLoadFail) {
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mReload.setVisibility(View.GONE);
							activity.setIsLoadingAnim(false);
						}
					}, 300);
				}
				
				super.onProgressChanged(view, newProgress);
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Turns the activity spinner on for every page start, including reloads from the
				// reload view.
				activity.setIsLoadingAnim(true);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Marking failure here stops the progress and page-finished handlers from hiding
				// the reload view for this load.
				isLoadFail = true;
				activity.setIsLoadingAnim(false);
				mReload.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The empty branch keeps the reload view on screen after a failed load.
				if (isLoadFail) {
					
				} else if (progress==100) {
					mReload.setVisibility(View.GONE);
					activity.setIsLoadingAnim(false);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView never follows links itself; only loadUrl calls
				// made by this class change the page.
				return true;
			}
		});		
		
		mReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the failure flag and loads the cart URL again after the usual 250 ms
				// delay.
				loadWebData();
			}
		});
		
	}
	

	@Override
	public void onDestroyView() {
		// Stops loading, removes child views and frees the WebView's resources when the fragment's
		// view goes away.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroyView();
	}

	@SuppressLint("SimpleDateFormat")
	private void getAliPayInfo(final Bundle data) {
		final String url = WebService.GetAliPayInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosysno", data.getString("sosysno"));
		
		AjaxParams params = new AjaxParams();
		params.put("sosysno", data.getString("sosysno"));
		params.put("sig", WebService.getSig(map));
		
		System.out.println("-----获取接口数据开始时间："+sdf.format(new Date()));
		timer = new Timer();
		timer.schedule(new mTimerTask(), 0, 1000);
		
		MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("getAliPayInfo", t);
				System.out.println("-----获取接口数据结束时间："+sdf.format(new Date()));
				if (timer != null) {//停止计时定时器
					timer.cancel();
					timer = null;
				}
				// Parsing runs on the HTTP library's background thread; the returned object
				// arrives as t in onSuccess on the main thread.
				return GsonUtils.<BaseResponse> getMutileBeanXML(t, new TypeToken<BaseResponse>() {
				}.getType());
			}
			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				BaseResponse result = (BaseResponse)t;
				String url ;
				if (data.getString("url")!=null) {
					url = data.getString("url");
				}else {
					url = WebService.zf_shouyintai(data.getString("pickType"), data.getString("sosysno"));
				}
				PayActivity pay = new PayActivity(getActivity(),url);
				String str = ""+(result.getError_msg());
				//sosysno
				pay.pay(str,data.getString("sosysno"));
			}
		});  
	}
	
	/**
	 * Uses the same signed request as the Alipay path. On success it stores the return URL and
	 * order number statically and sets isShopMain to "1" only when payInfo is "0". It then starts
	 * WeChat pay with the seven fields of the returned entity. The bundle must contain payInfo,
	 * because equals is called on it directly.
	 */
	private void getWXPayInfo(final Bundle data) {
		final String url = WebService.GetWxAppPayInfo();
		Map<String, Object> map = new HashMap<>();
		map.put("sosysno", data.getString("sosysno"));
	
		AjaxParams params = new AjaxParams();
		params.put("sosysno", data.getString("sosysno"));
		params.put("sig", WebService.getSig(map));
		MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
				@Override
				public Object onSuccessInBackground(String t, Object... o) {
					LogUtil.d("getWXPayInfo", t);
					return GsonUtils.<BaseResponse<WXPayEntity>> getMutileBeanXML(t, new TypeToken<BaseResponse<WXPayEntity>>() {
					}.getType());
				}
				@Override
				public void onSuccess(Object t, Object... o) {
					super.onSuccess(t, o);
					final BaseResponse<WXPayEntity> result = (BaseResponse<WXPayEntity>)t;
					if(result.isSuccess()){
						if (data.getString("url")!=null) {
							urlWX = data.getString("url");
						}else {
							urlWX =WebService.zf_shouyintai(data.getString("pickType"), data.getString("sosysno"));
						}
						
						if (data.getString("payInfo").equals("0")) { //商城主页面
							MainJavascriptInterface.isShopMain = "1";
						}else {
							MainJavascriptInterface.isShopMain = "0";
						}
						
						payWXActivity = new PayWXActivity(getActivity());
						sysOnWX = data.getString("sosysno");
						payWXActivity.pay(result.getData().getAppid(),result.getData().getPartnerid(),
								result.getData().getPrepayid(),result.getData().getPacage(),
								result.getData().getNoncestr(),result.getData().getTimestamp(),result.getData().getSign());
					}else {
						// On failure, posts event 100021 with isLoading false and shows the
						// server's error message.
						Bundle data = new Bundle();
						data.putBoolean("isLoading", false);
						EventBus.getDefault().post(new EventMsg(100021, data));
						StringUtil.showToast(result.getError_msg());
					}
				}
			});  
	}
	
	/**
	 * Uses the same request pattern for UnionPay. The activity that launches the payment is taken
	 * from a static reference chosen by payInfo: "0" means the web page activity, "2" the order
	 * detail page and "1" the order list. Any other value leaves it null.
	 */
	private void getUpmpPurchase(final Bundle data) {
		final String url = WebService.UpmpPurchase();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sosysno", data.getString("sosysno"));
	
		AjaxParams params = new AjaxParams();
		params.put("sosysno", data.getString("sosysno"));
		params.put("sig", WebService.getSig(map));
		MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
				@Override
				public Object onSuccessInBackground(String t, Object... o) {
					LogUtil.d("getUpmpPurchase", t);
					return GsonUtils.<BaseResponse<UpmpPurchaseEntity>> getMutileBeanXML(t, new TypeToken<BaseResponse<UpmpPurchaseEntity>>() {
					}.getType());
				}
				@Override
				public void onSuccess(Object t, Object... o) {
					super.onSuccess(t, o);
					final BaseResponse<UpmpPurchaseEntity> result = (BaseResponse<UpmpPurchaseEntity>)t;
					if(result.isSuccess()){
						if (data.getString("url")!=null) {
							urlUP = data.getString("url");
						}else {
							urlUP =WebService.zf_shouyintai(data.getString("pickType"), data.getString("sosysno"));
						}
						sysOnUP = data.getString("sosysno");
						Activity activity = null;

						if (data.getString("payInfo").equals("0")) { //商城主页面
							activity = BaseJavascriptInterface.webViewActivity;
						}else if (data.getString("payInfo").equals("2")) {//我的订单详情页面
							activity = MyOrderInfoAcivity.myOrderInfoAcivity;
						}else if (data.getString("payInfo").equals("1")) {//我的订单列表页面
							activity = MyOrderActivity.myOrderActivity;
						}
						
						// The transaction number tn from the server reply is what identifies the
						// payment to the UnionPay plugin.
						UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null,
								result.getData().getTn(), mMode);
					}else {
						Bundle data = new Bundle();
						data.putBoolean("isLoading", false);
						EventBus.getDefault().post(new EventMsg(100021, data));
						StringUtil.showToast(result.getError_msg());
					}
				}
			});  
	}
	
	
	
	/**
	 * Uses reflection on the WebView's internal provider to reach its core object and native
	 * handle, then registers http and https as local schemes. If any of these internal fields or
	 * that method is absent, the exception is caught and printed and nothing changes.
	 */
	public void enablecrossdomain41(){
		try {
		Field webviewclassic_field = WebView.class.getDeclaredField("mProvider");
		webviewclassic_field.setAccessible(true);
		Object webviewclassic = webviewclassic_field.get(webView);
		
		Field webviewcore_field = webviewclassic.getClass().getDeclaredField("mWebViewCore");
		webviewcore_field.setAccessible(true);
		Object mWebViewCore = webviewcore_field.get(webviewclassic);
		
		Field nativeclass_field = webviewclassic.getClass().getDeclaredField("mNativeClass");
		nativeclass_field.setAccessible(true);
		Object mNativeClass = nativeclass_field.get(webviewclassic);
		
		Method method = mWebViewCore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", int.class,String.class);
		method.setAccessible(true);
		method.invoke(mWebViewCore, mNativeClass,"http");
		method.invoke(mWebViewCore, mNativeClass,"https");
		
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
	
	public void loadWebData() {
		// Clearing the flag first lets progress 100 hide the reload view again for this new
		// attempt.
		isLoadFail = false;
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		}, 250);
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	
	/**
	 * EventBus calls this on the main thread because of the method name, so WebView and view calls
	 * here are made on the UI thread.
	 */
	public void onEventMainThread(EventMsg msg) {
		Bundle data = msg.data;
		if((msg.msg == 10008)){//商城数量添加到购物车
			((AbsMainActivity)getActivity()).setRadioButtonChecked(2);
			// The order string is put into the script unquoted, so it must already be a JavaScript
			// literal; for example "[3]" gives javascript:onShoppingCartAppear([3]).
			webView.loadUrl("javascript:onShoppingCartAppear("+data.getString("order")+")");
		}else if ((msg.msg == 10012)) {//原生支付调用
			// The bundle must carry payTypeChannelType, because equals is called on it directly.
			if (data.getString("payTypeChannelType").equals("21")) {//支付宝原生调用
				getAliPayInfo(msg.data);
			}else if (data.getString("payTypeChannelType").equals("22")) {//微信原生调用
				getWXPayInfo(msg.data);
			}else if (data.getString("payTypeChannelType").equals("17")) {//银联原生调用
				getUpmpPurchase(msg.data);
			}else {
				Bundle data1 = new Bundle();
				data1.putBoolean("isLoading", false);
				EventBus.getDefault().post(new EventMsg(100021, data1));
				StringUtil.showToast("暂不支持该支付方式，换一种试试吧");
			}
		}else if ((msg.msg == 10017)) {//购物车消失
			((AbsMainActivity)getActivity()).setRadioButtonChecked(0);
		}else if ((msg.msg == 100020)) {//清空购物车刷新
			webView.loadUrl("javascript:onShoppingCartAppear([])");
		}else if ((msg.msg == 10002)) {//登录成功刷新
			webView.loadUrl("javascript:onLoginSuccess()");
		}else if (msg.msg == 100025) {
			// Event 100025 turns the activity spinner on or off according to the bundle's
			// isLoading flag.
			if (msg.data.getBoolean("isLoading")) {
				activity.setIsLoadingAnim(true);
			}else {
				activity.setIsLoadingAnim(false);
			}
		}
	}
	

	
	/**
	 * Opens each download URL in an ACTION_VIEW intent instead of downloading inside the WebView;
	 * startActivity throws ActivityNotFoundException if no app can handle the URI.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	/**
	 * Runs on the Timer's own thread once a second from the start of an Alipay request until the
	 * reply is received, logging the current time.
	 */
	class mTimerTask extends TimerTask{
		@SuppressLint("SimpleDateFormat")
		@Override
		public void run() {
			String time = sdf.format(new Date());
			System.out.println("-----获取接口数据获取时间："+time);
		}
	}
}
