/*
 * Opens the web page given in the "url" extra inside a configured WebView. Only http or https
 * URLs, or those starting with WebService.WEB_URL, are loaded. Before each load, setBridgeFor
 * attaches the JavaScript bridge and the app user agent for pages under WEB_URL and removes both
 * for any other page. Every link click goes through shouldOverrideUrlLoading, which loads allowed
 * URLs itself so the bridge is updated first.
 */
package com.quadevo.net.mine.act;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;

import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.specialty.act.BaseJavascriptInterface;
import com.quadevo.net.specialty.act.NewsJavascriptInterface;
import com.quadevo.net.webservice.WebService;

@SuppressLint("NewApi")
public class MyGetNewsWebActivity extends AbsSubActivity {

	/*****
	 * web
	 *****/
	private WebView webView;

	/**
	 * Built once in initUI with the typeId extra; only attached while the WebView is on a WEB_URL
	 * page.
	 */
	private NewsJavascriptInterface jsInterface;

	/**
	 * Computed once in initUI and reapplied each time setBridgeFor sees a WEB_URL page.
	 */
	private String appUserAgent;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.mine_msg_center_detail;
	}

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected void initUI() {
		webView = (WebView) findViewById(R.id.msg_center_detail_content);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only the app's own pages can reach this bridge under JS_INVOLVE_ANDROID_NAME.
		jsInterface = new NewsJavascriptInterface(this, webView, getIntent().getStringExtra("typeId"));
		webView.setInitialScale(39);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The app's own pages get name, device ID and API version appended with slashes, giving
		// "<default agent>/<name>/<device id>/<api version>"; other sites get the default agent.
		appUserAgent = webView.getSettings().getUserAgentString()+"/"
						+ BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME
						+"/"+MyApp.getInstance().getSetting().TelephonyMgr.getDeviceId()
						+"/"+WebService.apiVersion;
		webView.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_NO_CACHE);
		// File access is switched off along with the two file-URL settings above it.
		webView.getSettings().setAllowFileAccess(false);
		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		// app url缓存
		webView.getSettings().setAppCacheEnabled(true);
		// 开启 database storage API 功能
		webView.getSettings().setDatabaseEnabled(true);

		String startUrl = getIntent().getStringExtra("url");
		// Only http, https or the app's own page URLs are loaded. A missing or other URL leaves the view blank.
		if (isWebUrl(startUrl)) {
			// The bridge and user agent are set before loadUrl so they match the page being
			// requested.
			setBridgeFor(startUrl);
			webView.loadUrl(startUrl);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MyGetNewsWebActivity.this.setIsLoadingAnim(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MyGetNewsWebActivity.this.setIsLoadingAnim(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL stops the WebView from navigating by itself.
				// Allowed URLs are reloaded here after setBridgeFor, and others, such as custom
				// schemes, are dropped without a message.
				if (isWebUrl(url)) {
					setBridgeFor(url);
					webView.loadUrl(url);
				}
				// Turns the spinner off because a dropped URL never starts a page that would
				// trigger onPageFinished.
				setIsLoadingAnim(false);
				return true;
			}
		});
	}

	private void setBridgeFor(String url) {
		// Uses a plain prefix match on WEB_URL; a null URL takes the else branch.
		if (url != null && url.startsWith(WebService.WEB_URL)) {
			webView.addJavascriptInterface(jsInterface, BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME);
			webView.getSettings().setUserAgentString(appUserAgent);
		} else {
			webView.removeJavascriptInterface(BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME);
			// Setting the agent to null brings back the WebView's default user agent.
			webView.getSettings().setUserAgentString(null);
		}
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || url.startsWith(WebService.WEB_URL);
	}

	/**
	 * 设置 navigation 的背景图
	 */
	@Override
	protected boolean isNavBackGround() {
		return false;
	}

}
