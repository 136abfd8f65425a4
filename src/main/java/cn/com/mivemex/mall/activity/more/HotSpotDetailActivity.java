/*
 * Shows one hot spot in a WebView. The hot spot is read from SettingsCache, where the list page
 * stored it. If it has a URL, that page is loaded directly. Otherwise HotSpotDetailLoadCallback
 * fetches the hot spot by id and renders its HTML content. The chrome client ties the activity's
 * progress indicator to page load progress, and the web client keeps followed links inside this
 * view.
 */
package cn.com.mivemex.mall.activity.more;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.data.SettingsCache;
import cn.com.mivemex.mall.model.HotSpot;
import cn.com.mivemex.mall.service.DeliveryTickListener;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.StringUtils;

public class HotSpotDetailActivity extends BaseActivity2 {

	WebView webView;
	HotSpot hotSpot;

	private SettingsCache settingsCache = SettingsCache.getInstance();
	DeliveryTickListener hotSpotService = new DeliveryTickListener();

	private LoadCallback loadCallback = new HotSpotDetailLoadCallback(this);
	private WebViewClient webClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_detail_page);
		setIconResource(R.drawable.ic_title_hotspot);
		setNavigationMode(5);

		webView = (WebView) findViewById(R.id.webview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		HotSpotChromeClient chromeClient = new HotSpotChromeClient(this);
		webView.setWebChromeClient(chromeClient);

		webClient = new HotSpotWebViewClient(this);
		webView.setWebViewClient(webClient);

		// Relies on the list page having stored a hot spot in SettingsCache before this activity
		// starts.
		hotSpot = settingsCache.getHotSpot();
		if (StringUtils.isNotEmpty(hotSpot.getUrl())) {
			webView.loadUrl(hotSpot.getUrl());
		} else {
			loadDetail();
		}
	}

	private void loadDetail() {
		startTask(loadCallback);
	}

	private class HotSpotDetailLoadCallback extends LoadCallback {

		public HotSpotDetailLoadCallback(HotSpotDetailActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return hotSpotService.loadHotSpot(hotSpot.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			HotSpot detail = (HotSpot) result.get("hotSpot");
			// The content is loaded as HTML with a null base URL, so relative links in it have no
			// page to resolve against.
			webView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "utf-8", null);
		}
	}

	private class HotSpotWebViewClient extends WebViewClient {

		public HotSpotWebViewClient(HotSpotDetailActivity hostActivity) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private class HotSpotChromeClient extends WebChromeClient {

		public HotSpotChromeClient(HotSpotDetailActivity hostActivity) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The indicator stays up below 100 and is dismissed at 100. This covers both the
			// direct URL path and the HTML content path.
			if (newProgress < 100) {
				showProgress();
			} else {
				dismissLoading();
			}
		}
	}
}
