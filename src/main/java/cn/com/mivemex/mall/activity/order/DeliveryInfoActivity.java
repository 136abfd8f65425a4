/*
 * Shows the server's delivery-tracking page for the number passed in the "delivery_no" extra.
 * Without a number an alert is shown and the screen closes when the alert is not confirmed;
 * otherwise clickListener fetches the HTML through OrderService, loadContent puts it in the
 * WebView, and the chrome client ends the loading state at full progress.
 */
package cn.com.mivemex.mall.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.StringUtils;

public class DeliveryInfoActivity extends BaseActivity2 {

	private WebView webView;
	private WebViewClient webViewClient;

	OrderService orderService = new OrderService();

	CitySelectListener citySelectListener = new DeliveryCitySelectHandler(this);

	private class DeliveryCitySelectHandler implements CitySelectListener {
		DeliveryInfoActivity activity;

		public DeliveryCitySelectHandler(DeliveryInfoActivity activity) {
			this.activity = activity;
		}

		/**
		 * Only a non-confirming close of the alert ends the screen; confirming leaves it open and
		 * empty.
		 */
		public void citySelected(boolean confirm) {
			if (!confirm) {
				activity.finish();
			}
		}
	}

	private ClickListener clickListener = new DeliveryClickHandler(this);

	private class DeliveryClickHandler extends ClickListener {
		DeliveryInfoActivity activity;

		public DeliveryClickHandler(DeliveryInfoActivity activity) {
			super(activity);

			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// The number read in onCreate is the only input; the task runs only when it is not
			// empty.
			return activity.orderService.loadDeliveryInfo(deliveryNo, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The answer carries the page as an HTML string under the key "content".
			String content = (String) result.get("content");
			activity.loadContent(content);
			return;
		}
	};

	String deliveryNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_delivery_info);

		setHeaderTitle(R.drawable.ms_title_order);

		webView = (WebView) findViewById(R.id.deliveryInfo);

		Intent intent = getIntent();
		deliveryNo = intent.getStringExtra("delivery_no");

		if (StringUtils.isEmpty(deliveryNo)) {
			DialogUtil.showAlert(this, "", getString(R.string.have_no_delivery_no), citySelectListener);
		} else {
			runTask(clickListener);
		}
	}

	/**
	 * Sets up the WebView each time before loading: no scroll bars, wide view port with overview
	 * mode and zoom controls, starting at 100 percent scale.
	 */
	private void loadContent(String content) {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		DeliveryChromeClient chromeClient = new DeliveryChromeClient(this);
		webView.setWebChromeClient(chromeClient);

		webViewClient = new DeliveryWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setInitialScale(100);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// With no base URL the HTML has no origin, so relative links and resources in it do not
		// resolve to the server.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

		setViewState(2);
	}

	/**
	 * Ends the loading state once the page is drawn.
	 */
	private class DeliveryChromeClient extends WebChromeClient {
		DeliveryChromeClient(DeliveryInfoActivity activity) {
		}

		public void onProgressChanged(WebView view, int progress) {
			if (progress == 100) {
				// Progress 100 means the page has finished loading, and only then is the loading
				// indicator removed.
				dismissLoading();
			}
		}
	}

	/**
	 * Links in the delivery page open inside it.
	 */
	private class DeliveryWebViewClient extends WebViewClient {
		DeliveryWebViewClient(DeliveryInfoActivity activity) {
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the link itself instead of passing it to
			// another app.
			return false;
		}
	}
}
