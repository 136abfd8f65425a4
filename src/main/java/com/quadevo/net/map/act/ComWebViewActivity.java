/*
 * Loads the url extra into a WebView inside the AbsSubActivity frame, with the title extra as the
 * header text. initUI configures the settings before loadUrl. A WebViewClient turns the loading
 * animation on at page start and off at page finish, and having a client set also keeps link
 * navigation inside this WebView.
 */
package com.quadevo.net.map.act;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;

import com.quadevo.net.act.AbsSubActivity;

/**
 * 显示外部网页（在线客服、攻略、会员说明），标题取 extra "title"，地址取 extra "url"
 */
@SuppressLint("SetJavaScriptEnabled")
public class ComWebViewActivity extends AbsSubActivity {

	private WebView webView;

	@Override
	protected int getLayoutResourceId() {
		// Reuses the message-detail layout, whose msg_center_detail_content view is the WebView.
		return R.layout.mine_msg_center_detail;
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
		setTitleText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.msg_center_detail_content);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A wide viewport combined with overview mode fits pages laid out for a wider screen to
		// the device width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				setIsLoadingAnim(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setIsLoadingAnim(false);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
