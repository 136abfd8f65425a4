/*
 * Shows the main web page in a WebView set up for JavaScript, DOM storage and no cache, with
 * MainJavascriptInterface bound for page-to-native calls. Page-start, page-finish, progress and
 * error callbacks switch the host activity's loading animation. An error reveals a reload view
 * whose click loads the page again, and barcode scan results come back through onActivityResult as
 * a JavaScript call.
 */
package com.quadevo.net.specialty.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import cn.com.mivemex.mall.R;

import com.quadevo.net.act.AbsMainActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.webservice.WebService;

/**
 * 首页：在 WebView 中显示 WebService.WEB_URL_MIAN，页面通过 MainJavascriptInterface 调用原生功能
 */
public class SpecialtyFragment extends Fragment {
	private WebView webView;
	private View mReload;
	private AbsMainActivity activity;
	/**
	 * Set by onReceivedError and cleared by loadWebData; while set, reaching 100% progress does
	 * not touch the loading animation.
	 */
	private boolean isLoadFail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shop, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity must be an AbsMainActivity, otherwise this cast throws
		// ClassCastException.
		activity = (AbsMainActivity) getActivity();
		mReload = view.findViewById(R.id.webview_fragment_reloadView);
		mReload.setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.comp_webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new MainJavascriptInterface(activity), MainJavascriptInterface.JS_INVOLVE_ANDROID_NAME);
		// Appends the interface name, the device ID and the API version to the default user agent,
		// each after a "/".
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "/"
				+ BaseJavascriptInterface.JS_INVOLVE_ANDROID_NAME + "/"
				+ MyApp.getInstance().getSetting().TelephonyMgr.getDeviceId() + "/" + WebService.apiVersion);
		// LOAD_NO_CACHE makes every load go to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Second route to hiding the loading animation besides onPageFinished.
				if (newProgress == 100 && !isLoadFail) {
					activity.setIsLoadingAnim(false);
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
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isLoadFail = true;
				activity.setIsLoadingAnim(false);
				mReload.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				activity.setIsLoadingAnim(false);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView does not follow link navigations itself, and
				// nothing else is done with the URL here.
				return true;
			}
		});
		mReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadWebData();
			}
		});
		loadWebData();
	}

	public void loadWebData() {
		isLoadFail = false;
		mReload.setVisibility(View.GONE);
		webView.loadUrl(WebService.WEB_URL_MIAN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 首页扫描条码的结果
		if (requestCode == 1000 && resultCode == 1000) {
			// Both request and result codes must be 1000; String.valueOf turns a missing extra
			// into the text "null" before escaping.
			webView.loadUrl("javascript:onBarCodeResult(" + toJsString(String.valueOf(data.getStringExtra("result"))) + ")");
		}
	}

	static String toJsString(String s) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
	}
}
