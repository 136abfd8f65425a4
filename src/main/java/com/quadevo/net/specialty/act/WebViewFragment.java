/*
 * Hosts a web page for a WebViewActivity in a WebView, taking the address from the "url" argument
 * and linking the page to native code. onViewCreated configures the WebView, injects
 * BaseJavascriptInterface, queues the load through loadWebData and attaches clients that drive the
 * activity's title, loading animation, navigation bar and reload view. Native results flow back
 * into the page as javascript: URLs. They come either from onActivityResult, chosen by request and
 * result code pairs, or from EventBus messages handled in onEventMainThread. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroy, and the WebView is
 * destroyed in onDestroyView.
 */
package com.quadevo.net.specialty.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Button;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class WebViewFragment extends Fragment{
	private String url;
	private View mReload;
	private Button btnBack;
	private Button btnMain;
	private WebView webView;
	private int progress;
	/**
	 * Set by onReceivedError and cleared only in loadWebData; while it is true, reaching 100%
	 * progress no longer hides the reload view.
	 */
	private boolean isLoadFail;
	/**
	 * Host activity; onViewCreated casts getActivity() to it, so the fragment can only run inside
	 * a WebViewActivity.
	 */
	private WebViewActivity activity;
	/**
	 * Last page title from onReceivedTitle; onEventMainThread checks it for the order confirmation
	 * text before reacting to payment events.
	 */
	public String titles;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.specialty_webview, container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity=(WebViewActivity) getActivity();
		EventBus.getDefault().register(this);
		url = getArguments().getString("url");
		mReload = (View) getView().findViewById(R.id.webview_fragment_reloadView);
		btnBack=(Button) getView().findViewById(R.id.webview_fragment_back);
		btnMain=(Button) getView().findViewById(R.id.webview_fragment_main);
		btnMain.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		mReload.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.comp_webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		
		// 启用JS
		webView.getSettings().setJavaScriptEnabled(true);

		// 注入JS交互接口
		webView.addJavascriptInterface(new BaseJavascriptInterface(activity,webView),BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME);

		webView.getSettings().setBuiltInZoomControls(false);
		// Extends the default user agent with the interface name, the device ID and the API
		// version, joined by slashes, so pages can read these values from it.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+"/"+BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME+"/"+MyApp.getInstance().getSetting().TelephonyMgr.getDeviceId()+"/"+WebService.apiVersion);

		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setLoadWithOverviewMode(true);

		// 启用地理定位
		webView.getSettings().setGeolocationEnabled(true);

		// 自动加载图片
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.requestFocusFromTouch();

		webView.getSettings().setAllowFileAccess(true);
		// 启动缓存
		webView.getSettings().setAppCacheEnabled(true);
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		
		// 将优先级放至最高
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 启用数据库存储
		webView.getSettings().setDatabaseEnabled(true);
		// The load is posted with a delay, so it runs after this method returns on the main
		// thread, by which time the chrome and view clients set below are in place.
		loadWebData();
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titles=title;
				activity.setNavTitle(StringUtil.nullToSpace(title));
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
				// After a failed load, isLoadFail stays set, so even at 100 the reload view stays
				// visible; otherwise the reload view and loading animation are cleared 300 ms
				// later.
				if (progress == 100 && !isLoadFail) {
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
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				activity.setIsLoadingAnim(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isLoadFail = true;
				activity.setIsLoadingAnim(false);
				activity.hideNavLayout(false);
				mReload.setVisibility(View.VISIBLE);		
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Only tel: links are handled here: a confirm dialog whose button opens the dialer
				// with the same URI, which fills in the number without placing the call.
				if(url.startsWith("tel:")){
					AlertDialog alertDialog=new AlertDialog(getActivity());
					alertDialog.setMessage("是否拨打电话"+url.replace("tel", ""));
					alertDialog.setButton2("立即拨打", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(View v) {
				            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				            activity.startActivity(intent);
						}
					});
					alertDialog.show();
					return true;
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mReload.setVisibility(View.GONE);
				activity.setIsLoadingAnim(false);
				// A "data" argument is spliced unquoted into a call to the page's
				// needChangeOrderDetail, so it must already be a JavaScript expression such as an
				// object literal; without it, MainActivity's sign flag is updated from the URL
				// instead.
				if(getArguments().getString("data")!=null){
					webView.loadUrl("javascript:"
							+"needChangeOrderDetail("+getArguments().getString("data")+")");
				}else{
					if(url!=null&&url.startsWith(WebService.WEB_URL)){
						if(url.contains("customerSysNo")){
							// Reads the value of the first query parameter, not necessarily
							// customerSysNo: for WEB_URL + "a/pages/o.html?customerSysNo=0&b=1",
							// split("&")[0] ends in "customerSysNo=0" and split("=")[1] is "0", so
							// the flag becomes true.
							if(url.split("&")[0].toString().split("=")[1].equals("0")){
								MainActivity.MSG_Mine_SIGN_ZJ=true;
							}else{
								MainActivity.MSG_Mine_SIGN_ZJ=false;
							}
						}else{
							MainActivity.MSG_Mine_SIGN_ZJ=false;
						}
					}
				}
			}
		});				
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes this fragment through the activity and calls hideNavLayout(true) on
				// it.
				activity.finishFragment();
				activity.hideNavLayout(true);
			}
		});
		btnMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The main button only posts event 10013; whichever subscriber receives it
					// decides what happens next.
					EventBus.getDefault().post(new EventMsg(10013));
			}
		});
	}
	public void enablecrossdomain41(){
		  try{
		     Field mWebViewCoreField = WebView.class.getDeclaredField("mProvider");
		     mWebViewCoreField.setAccessible(true);
		     Object mWebViewCoreObject = mWebViewCoreField.get(webView);
		     Field sWebViewCoreField = mWebViewCoreObject.getClass().getDeclaredField("mWebViewCore");
		     sWebViewCoreField.setAccessible(true);
		     Object sWebViewCoreObject = sWebViewCoreField.get(mWebViewCoreObject);
		     Field mNativeClassField = mWebViewCoreObject.getClass().getDeclaredField("mNativeClass");
		     mNativeClassField.setAccessible(true);
		     Object mNativeClassObject = mNativeClassField.get(mWebViewCoreObject);

		     Method registermethod = sWebViewCoreObject.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal",int.class,String.class);
		     registermethod.setAccessible(true);
		     
		     registermethod.invoke(sWebViewCoreObject,mNativeClassObject,"http");
		     registermethod.invoke(sWebViewCoreObject,mNativeClassObject,"https");
		  }catch(Exception e){
		    e.printStackTrace();
		  }
		}

	@Override
	public void onDestroyView() {
		 if(webView!=null){
			 webView.stopLoading();
			 webView.removeAllViews();
			 webView.destroy();
		 }
		super.onDestroyView();
	}
	
	/**
	 * Clears the failure flag before each load so onProgressChanged can hide the reload view
	 * again, calls hideNavLayout(true), then loads the stored url after 250 ms.
	 */
	public void loadWebData() {
		// 加载之前就主动去重置
		isLoadFail = false;
		activity.hideNavLayout(true);
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		}, 250);
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//扫描条码。
		if(requestCode==1000&&resultCode==1000){
			// The scanned text goes through SpecialtyFragment.toJsString before reaching
			// onBarCodeResult, while the other branches splice their extras into the script as
			// they are.
			webView.loadUrl("javascript:onBarCodeResult("+SpecialtyFragment.toJsString(String.valueOf(data.getStringExtra("result")))+")");
		//订单确认中选择完优惠券	
		}else if(requestCode==1000&&resultCode==10000){
			webView.loadUrl("javascript:onOrderConfirmInfoChange("+data.getStringExtra("couponInfo")+")");
		//登陆/注册。	
		}else if(requestCode==100&&resultCode==100){
			webView.loadUrl("javascript:"+"onLoginSuccess()");
		}else if(requestCode==10&&resultCode==10){
			// The extra holds a whole script snippet, which runs as-is after the javascript:
			// prefix.
			webView.loadUrl("javascript:"+data.getStringExtra("refreshOnResult"));
		}else if(requestCode==10&&resultCode==100000){
			webView.loadUrl("javascript:"+"onShoppingCartAppear([])");
		}else if(requestCode==10000&&resultCode==10000){
			// Request 10000 is the follow-up page started after a successful payment below; when
			// it reports 10000, this activity returns 100000 to its own caller and closes.
			activity.setResult(100000,activity.getIntent());
			activity.finish();
		}else if(requestCode==100&&resultCode==10000){
			webView.loadUrl("javascript:selectAddrResult("+data.getStringExtra("result")+")");
		}else if(requestCode==10&&resultCode==-1){
			activity.setIsLoadingAnim(false);
			activity.setContainerEnbel(false);
            if (data != null) {
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                		StringUtil.showToast("支付成功");
                		Intent it=new Intent(activity,WebViewActivity.class);
                		// Rebases the stored shop URL onto WEB_URL from "/pages" onward:
                		// "a/b/pages/o.html" becomes WEB_URL + "/pages/o.html".
                		if(ShopFragment.urlUP.contains("/pages")){
                			it.putExtra("url",WebService.WEB_URL + ShopFragment.urlUP.substring(ShopFragment.urlUP.indexOf("/pages")));
                		}else{
                			it.putExtra("url",ShopFragment.urlUP);
                		}
                		startActivityForResult(it,10000);
                		if(!(MainJavascriptInterface.isShopMain.equals("1"))){
                    		EventBus.getDefault().post(new EventMsg(10010));
                    	}
                } else if (str.equalsIgnoreCase("fail")||str.equalsIgnoreCase("cancel")) {
                    //支付失败！
                	StringUtil.showToast("支付失败");
                		// Failure is reported through event 100022 with the order number, which
                		// onEventMainThread below turns into a dialog on the order confirmation
                		// page.
                		Bundle datas=new Bundle();
    					datas.putString("soSysNo",ShopFragment.sysOnUP);
    					EventBus.getDefault().post(new EventMsg(100022,datas));
                }
            }
		}
		
	}
		
	/**
	 * Unregisters here rather than in onDestroyView, so the subscription lasts for the fragment's
	 * whole life after its first view is created.
	 */
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Runs on the main thread for each EventMsg posted while registered; events 100021 and 100022
	 * act only when the current page title contains the order confirmation text.
	 */
	public void onEventMainThread(final EventMsg msg){
		if(msg.msg==100021){
			if(titles.contains("订单确认")){
				// isLoading true shows the overlay; isLoading false with isFinish false hides it;
				// isLoading false with isFinish true hides it and closes the activity.
				if(msg.data.getBoolean("isLoading")){
					activity.setIsLoadingAnim(true);
					activity.setContainerEnbel(true);
				}else if(!msg.data.getBoolean("isLoading")&& !msg.data.getBoolean("isFinish")){
					activity.setIsLoadingAnim(false);
					activity.setContainerEnbel(false);
				}else{
					activity.setIsLoadingAnim(false);
					activity.setContainerEnbel(false);
					activity.finish();
				}
			}
		}else if(msg.msg==100022){
			if(titles.contains("订单确认")){
				activity.setIsLoadingAnim(false);
				activity.setContainerEnbel(false);
				final AlertDialog alertDialog=new AlertDialog(activity);
				alertDialog.setMessage("订单支付失败");
				alertDialog.setButton1("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// With isShopMain "1" the caller receives 100000 as the result; otherwise
						// event 100020 is posted. Either way the order detail screen opens for the
						// failed order and this activity finishes.
						if(MainJavascriptInterface.isShopMain.equals("1")){
		            		activity.setResult(100000,activity.getIntent());
		            	}else{
		            		EventBus.getDefault().post(new EventMsg(100020));
		            	}
						Intent it=new Intent(activity, MyOrderInfoAcivity.class);
						it.putExtra("soSysNo",msg.data.getString("soSysNo"));
						it.putExtra("flag",true);
						activity.startActivity(it);
						activity.finish();
					}
				});
				alertDialog.show();
			}
		}else if(msg.msg==100028){
			//专区refreshfootinfo
			webView.loadUrl("javascript:onRefreshFootInfo()");
		}
	}	
	
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// 收到下载请求后，直接获取url地址，然后调用系统浏览器打开。
			Uri uri = Uri.parse(url);
			// Downloads are not handled in the WebView; the URL is handed to whichever app can
			// view it.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}
}
