/*
 * Shows one strategy: its HTML content in a WebView and, below it, a grid of its products that
 * open the product screen. onCreate reads 'strategy_id' from the intent and starts a load. On
 * success the 'detail' entry is kept in detail, and its content is wrapped into a full page and
 * loaded. Only after the page finishes does the WebViewClient fill the grid from detail, so detail
 * is always set before refreshGrid runs. Page progress drives the loading indicator, and a grid
 * tap hands the product to ProductManager before starting ProductInfoActivity.
 */
package cn.com.mivemex.mall.activity.raiders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.product.PackInfoGridAdapter;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.StrategyDetail;
import cn.com.mivemex.mall.service.StrategyService;
import cn.com.mivemex.mall.widget.AutoHeightGridView;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class RaidersInfoActivity extends BaseActivity2 {
	private AutoHeightGridView gridView;
	private PackInfoGridAdapter adapter;
	private WebView webView;
	private StrategyDetail detail;
	String strategyId;
	StrategyService service = new StrategyService();
	/**
	 * Backing list of the grid adapter; refreshGrid copies the products into it in place.
	 */
	List items = new ArrayList();
	private ClickListener loadCallback = new StrategyLoadCallback(this);
	private WebViewClient webViewClient;
	private AdapterView.OnItemClickListener itemClickListener = new StrategyItemClickListener(this);

	/**
	 * A null answer is ignored: detail stays unset and no page is loaded, so onPageFinished never
	 * calls refreshGrid for it.
	 */
	private void showDetail(StrategyDetail data) {
		if (data != null) {
			this.detail = data;
			loadHtml(this.detail.getContent());
		}
	}

	/**
	 * The chrome and view clients are installed before loadDataWithBaseURL, so the progress and
	 * finish callbacks of this load reach them.
	 */
	private void loadHtml(String data) {
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		StrategyWebChromeClient webClient = new StrategyWebChromeClient(this);
		this.webView.setWebChromeClient(webClient);

		this.webViewClient = new StrategyWebViewClient(this);

		this.webView.setWebViewClient(webViewClient);

		this.webView.setInitialScale(75);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		this.webView.getSettings().setSupportZoom(false);
		this.webView.getSettings().setUseWideViewPort(false);
		this.webView.getSettings().setBuiltInZoomControls(false);

		// the HTML fragment is placed into the body of a mobile page template
		String htmlTemplate = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta content=\"width=device-width, initial-scale=1, user-scalable=0\" name=\"viewport\"/><meta content=\"yes\" name=\"apple-mobile-web-app-capable\"/><meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\"/><meta content=\"telephone=no\" name=\"format-detection\"/><title>Insert title here</title></head><body>replaceString</body></html>";

		// Every 'replaceString' placeholder in the template is replaced by the strategy's HTML
		// fragment.
		htmlTemplate = htmlTemplate.replace("replaceString", data);

		// The whole page is passed as text with UTF-8 encoding, and no base URL or history URL is
		// given.
		this.webView.loadDataWithBaseURL(null, htmlTemplate, "text/html", "utf-8", null);
	}

	public void loadData() {
		executeTask(this.loadCallback);
	}

	/**
	 * Called from onPageFinished, possibly more than once; each call clears items before
	 * refilling, so products are not duplicated. An empty product list leaves the grid as it was.
	 */
	final void refreshGrid() {
		if (this.detail.getProducts().size() != 0) {
			// 0 is View.VISIBLE; the grid is shown only when there are products.
			this.gridView.setVisibility(0);
			this.items.clear();
			this.items.addAll(this.detail.getProducts());
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903205);
		setTitleImage(2130838176);

		this.strategyId = getIntent().getStringExtra("strategy_id");

		this.webView = ((WebView) findViewById(2131427336));
		this.gridView = ((AutoHeightGridView) findViewById(2131427768));
		this.adapter = new PackInfoGridAdapter(this, 2130903164, this.items, false);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(this.itemClickListener);

		loadData();
	}

	private class StrategyLoadCallback extends ClickListener {

		public StrategyLoadCallback(RaidersInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// strategyId is the string taken from the launching intent in onCreate.
			return service.loadStrategy(strategyId, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showDetail((StrategyDetail) result.get("detail"));
		}
	}

	/**
	 * The strategy's products are shown once its page has loaded.
	 */
	private class StrategyWebViewClient extends WebViewClient {

		public StrategyWebViewClient(RaidersInfoActivity hostActivity) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			refreshGrid();
		}
	}

	private class StrategyWebChromeClient extends WebChromeClient {

		public StrategyWebChromeClient(RaidersInfoActivity hostActivity) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the indicator is shown on every update; at 100 it is dismissed.
			if (newProgress < 100) {
				showProgress();
			} else {
				dismissLoading();
			}
		}
	}

	private class StrategyItemClickListener implements AdapterView.OnItemClickListener {

		public StrategyItemClickListener(RaidersInfoActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The product is passed through the ProductManager singleton rather than the intent,
			// and ProductInfoActivity is started with no extras.
			ProductManager.getInstance().setCurrentProduct((GiftOption) items.get(position));
			startActivity(new Intent(RaidersInfoActivity.this, ProductInfoActivity.class));
		}
	}
}
