/*
 * Shows the stored GiftOption's detail HTML in a WebView, zoomed out to fit the screen and with
 * zoom controls. Loading progress drives the screen's progress indicator. Links in the page are
 * handed to another app instead of opening inside the view.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;

/**
 * 商品详情
 * 
 */
public class ProductDetailActivity extends BaseActivity2 {
	private WebView webView;
	private WebViewClient webViewClient;
	private ProductManager session = ProductManager.getInstance();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_product_detail);
		setTitleImage(R.drawable.titlebar_product_detail);
		webView = (WebView) findViewById(R.id.webview);
		GiftOption giftOption = session.getGiftOption();

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		ProductDetailChromeClient chromeClient = new ProductDetailChromeClient(
				this);
		webView.setWebChromeClient(chromeClient);
		webViewClient = new ProductDetailWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// Starts at 25 percent scale; with wide viewport and overview mode, the page is laid out
		// at its own width and fitted to the screen.
		webView.setInitialScale(25);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// The HTML string is loaded directly rather than fetched from a URL.
		webView.loadDataWithBaseURL(
				null,
				giftOption.getDetail(),
				"text/html", "utf-8", null);
		setCurrentTab(2);
	}

	private class ProductDetailChromeClient extends WebChromeClient {

		public ProductDetailChromeClient(ProductDetailActivity hostActivity) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Each progress step below 100 shows the indicator again, and 100 dismisses it.
			if (newProgress < 100) {
				showProgress();
			} else {
				dismissLoading();
			}
		}
	}

	/**
	 * Links in the detail open in the browser.
	 */
	private class ProductDetailWebViewClient extends WebViewClient {

		public ProductDetailWebViewClient(ProductDetailActivity hostActivity) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// No installed app handles this link; leave the page as it is.
			}
			// Returning true stops the WebView from loading the link itself, whether or not
			// another app opened it.
			return true;
		}
	}
}
