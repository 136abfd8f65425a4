/*
 * Searches products with the query held by ProductManager and shows the results in a
 * pull-to-refresh list and a pull-to-refresh grid that share one products list, so switching view
 * mode needs no reload. Sort state lives in sortCategory (1 hot sale, 2 new, 3 hot comment, 0
 * none) and in priceSort (0 none, 1 and 2 the two directions), and is written into the query just
 * before each search. Each reload sets needReset and usually page 1 beforehand. onProductsLoaded
 * clears the old items only when the response arrives, appends the new page and decides whether
 * more can be pulled.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ProductService;
import cn.com.mivemex.mall.widget.PullToRefreshGridView;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductListActivity extends BaseActivity2 {
	private TextView resultCountView;
	
	/**
	 * Shared search query from ProductManager, or a new one when none is stored; its paging page
	 * number chooses which page the next search fetches.
	 */
	BrandInfo productQuery;
	private int viewMode;
	private Button hotSaleButton;
	private Button newProductButton;
	private Button hotCommentButton;
	private Button priceSortButton;
	/**
	 * Paging of the last non-empty result; onLoadMore asks for the page after it.
	 */
	CommentPaging pageInfo;
	PullToRefreshListView listRefresh;
	private ListView listView;
	PullToRefreshGridView gridRefresh;
	private GridView gridView;
	private ProductAdapter listAdapter;
	private ProductAdapter gridAdapter;
	private TextView emptyView;
	ProductService productService = new ProductService();
	ProductManager productManager = ProductManager.getInstance();
	List products = new ArrayList();
	/**
	 * Set before a search that should replace the list; onProductsLoaded clears products and this
	 * flag when the response comes.
	 */
	boolean needReset = false;
	/**
	 * True during a pull refresh or load-more, so showLoading and hideLoading skip the full-screen
	 * indicator.
	 */
	boolean refreshing = false;
	int sortCategory = 0;
	int priceSort = 0;
	private ClickListener loadCallback = new ProductListLoadCallback(this);	
	private RefreshListener listRefreshListener = new ListRefreshListener(this);	
	private RefreshListener gridRefreshListener = new GridRefreshListener(this);
	private AdapterView.OnItemClickListener listItemClickListener = new ListItemClickListener(this);
	private AdapterView.OnItemClickListener gridItemClickListener =new GridItemClickListener(this);

	
	/**
	 * Ends both pull indicators and stamps them with the same time, then applies the response to
	 * the shared products list.
	 */
	private void onProductsLoaded(CommentResult result) {
		listRefresh.onRefreshComplete();
		gridRefresh.onRefreshComplete();
		Date now = new Date();
		listRefresh.setLastTime(DateUtils
				.formatDateTime(now));
		gridRefresh.setLastTime(DateUtils
				.formatDateTime(now));
		if (needReset) {
			products.clear();
			needReset = false;
		}
		refreshing = false;

		// The total count from the result's paging is shown only when the query asks for it.
		if (productQuery.isShowResultCount()) {
			resultCountView.setText(getString(2131493108,
					result.getPaging().getTotalCount()));
			resultCountView.setVisibility(View.VISIBLE);
		} else {
			resultCountView.setVisibility(View.GONE);
		}

		// The adapters are notified once here, after a possible clear, and again at the end, after
		// the new items are added.
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();

		if (result.getItems() != null && result.getItems().size() > 0) {
			List list = result.getItems();
			products.addAll(list);
			emptyView.setVisibility(View.GONE);
			pageInfo = result.getPaging();
			// a full page that is not the last one allows pulling up for more
			if(result.getItems().size() >= pageInfo.getPageSize()
					&& pageInfo.getPageNo() != pageInfo.getPageCount()) {
				listRefresh.setMode(3);
				gridRefresh.setMode(3);
			} else {
				listRefresh.setMode(1);
				gridRefresh.setMode(1);
			}
		} else {
			// With no items the empty view shows and only pull-down stays, while pageInfo keeps
			// its previous value.
			emptyView.setVisibility(View.VISIBLE);
			listRefresh.setMode(1);
			gridRefresh.setMode(1);
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when the category is already active, so tapping the selected tab does not
	 * reload. Otherwise the caller has already selected the new button. This method deselects the
	 * old one (0 and 1 both map to the hot-sale button), clears any price sort and reloads from
	 * page 1.
	 */
	private void switchCategory(int category) {
		if (category != sortCategory) {
			switch (sortCategory) {
			case 2:
				newProductButton.setSelected(false);
				break;
			case 3:
				hotCommentButton.setSelected(false);
				break;
			default:
				hotSaleButton.setSelected(false);
				break;
			}
			sortCategory = category;

			if (priceSort > 0) {
				priceSort = 0;
				priceSortButton
						.setBackgroundResource(2130837718);
				priceSortButton.setSelected(false);
			}
			needReset = true;
			productQuery.getPaging().setPageNo(1);
			loadProducts();
		}
	}

	/**
	 * Rebuilds the screen state from the stored query; it runs on create and on each new intent.
	 */
	private void restoreState() {
		productQuery = productManager.getProductQuery();
		if (productQuery == null) {
			productQuery = new BrandInfo();
		}
		pageInfo = productQuery.getPaging();
		sortCategory = productQuery.getSortCategory();
		priceSort = productQuery.getPriceSort();
		if (productQuery.hasFilter())
			setTopMiddleRightButton(2130837855);

		hotSaleButton.setSelected(false);
		newProductButton.setSelected(false);
		hotCommentButton.setSelected(false);
		priceSortButton.setSelected(false);
		priceSortButton.setBackgroundResource(2130837718);
		// A stored sort category wins over a price sort; with neither stored, hot sale (1) becomes
		// the default.
		if (sortCategory > 0) {
			switch (sortCategory) {
			case 2:
				newProductButton.setSelected(true);
				break;
			case 3:
				hotCommentButton.setSelected(true);
				break;
			default:
				hotSaleButton.setSelected(true);
				break;
			}
		} else {
			if (priceSort > 0) {
				priceSortButton.setSelected(true);
				switch (priceSort) {
				case 1:
					priceSortButton
							.setBackgroundResource(2130837719);
					break;
				default:
					priceSortButton
							.setBackgroundResource(2130837717);
					break;
				}
			} else {
				sortCategory = 1;
				hotSaleButton.setSelected(true);
			}
		}

		// Always returns to list mode and reloads with needReset, fetching whichever page the
		// stored query's paging holds.
		viewMode = 1;
		listRefresh.setVisibility(View.VISIBLE);
		gridRefresh.setVisibility(View.GONE);
		needReset = true;
		loadProducts();
	}

	final void loadProducts() {
		runTask(loadCallback);
	}

	@Override
	protected void onTaskFailed(Exception reason) {
		super.onTaskFailed(reason);
		refreshing = false;
		listRefresh.onRefreshComplete();
		gridRefresh.onRefreshComplete();
	}

	

	public void hotCommentClick(View v) {
		hotCommentButton.setSelected(true);
		switchCategory(3);
	}

	public void hotSaleClick(View v) {
		hotSaleButton.setSelected(true);
		switchCategory(1);
	}

	@Override
	public void reload() {
		// A fresh search from page 1 with the current sort, replacing the list.
		needReset = true;
		productQuery.getPaging().setPageNo(1);
		loadProducts();
	}

	@Override
	protected void showLoading() {
		if (!refreshing)
			super.showLoading();
	}

	@Override
	protected void hideLoading() {
		if (!refreshing)
			super.hideLoading();
	}

	public void newProductClick(View v) {
		newProductButton.setSelected(true);
		switchCategory(2);
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(2130903176);

		findViewById(R.id.filter_bar).setVisibility(View.VISIBLE);

		listRefresh = (PullToRefreshListView) findViewById(R.id.list_view);
		listView = listRefresh.getRefreshableView();
		// The list and grid adapters get the same products list, so notifying each adapter keeps
		// both views in step.
		listAdapter = new ProductAdapter(this, 2130903175,
				products, false);
		listView.setAdapter(listAdapter);
		listRefresh.setOnRefreshListener(listRefreshListener);
		listRefresh.setDisableScrollingWhileRefreshing(true);
		listView.setOnItemClickListener(listItemClickListener);

		gridRefresh = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
		gridView = gridRefresh.getRefreshableView();
		gridAdapter = new ProductAdapter(this,
				2130903173, products, false);
		gridView.setAdapter(gridAdapter);
		gridRefresh.setOnRefreshListener(gridRefreshListener);
		gridRefresh.setDisableScrollingWhileRefreshing(true);
		gridView.setOnItemClickListener(gridItemClickListener);
		// One blank, centered TextView serves as the empty view of both widgets; the visible
		// no-result message is emptyView.
		TextView placeholder = new TextView(this);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setText("");
		gridRefresh.setEmptyView(placeholder);
		listRefresh.setEmptyView(placeholder);

		hotSaleButton = (Button) findViewById(R.id.hotsale_btn);
		newProductButton = (Button) findViewById(R.id.newproduct_btn);
		hotCommentButton = (Button) findViewById(R.id.hotcomment_btn);
		priceSortButton = (Button) findViewById(R.id.price_btn);

		emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);

		resultCountView = (TextView) findViewById(R.id.result_count);

		setTitleImage(2130837906);
		setLeftButtonType(2);

		// Has to run after every view and button above is looked up, because it sets their state
		// and starts the first search.
		restoreState();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		restoreState();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Picks the top-right icon for the current mode, matching what topRightClick sets.
		setTopRightButton(viewMode == 1 ? 2130837820
				: 2130837895);
		findViewById(R.id.tabbar).setVisibility(View.GONE);
	}

	/**
	 * Clears an active sort category, then cycles the price sort: none to 1, 1 to 2 and 2 to 1,
	 * with the button background matching the direction. Unlike switchCategory, it reloads from
	 * page 1 even when a price sort is already active.
	 */
	public void priceClick(View v) {
		if (sortCategory > 0) {
			switch (sortCategory) {
			case 2:
				newProductButton.setSelected(false);
				break;
			case 3:
				hotCommentButton.setSelected(false);
				break;
			default:
				hotSaleButton.setSelected(false);
				break;
			}
			sortCategory = 0;
		}
		priceSortButton.setSelected(true);
		if (priceSort > 0) {
			if (priceSort == 1) {
				priceSortButton
						.setBackgroundResource(2130837717);
				priceSort = 2;
			} else {
				priceSortButton
						.setBackgroundResource(2130837719);
				priceSort = 1;
			}
		} else {
			priceSort = 1;
			priceSortButton
					.setBackgroundResource(2130837719);
		}

		needReset = true;
		productQuery.getPaging().setPageNo(1);
		loadProducts();
	}

	@Override
	public void topMiddleRightClick(View view) {
		Intent intent = new Intent(this, ProductFilterActivity.class);
		startActivity(intent);
	}

	@Override
	public void topRightClick(View view) {
		// swith view mode list or grid
		if (viewMode == 1) {
			// Only visibility changes, because both views already hold the same items.
			viewMode = 2;
			setTopRightButton(2130837895);
			listRefresh.setVisibility(View.GONE);
			gridRefresh.setVisibility(View.VISIBLE);
		} else {
			viewMode = 1;
			setTopRightButton(2130837820);
			listRefresh.setVisibility(View.VISIBLE);
			gridRefresh.setVisibility(View.GONE);
		}
	}

	private class ProductListLoadCallback extends ClickListener {

		public ProductListLoadCallback(ProductListActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Copies the screen's sort state into the shared query right before searching, so the
			// stored query keeps the last used sort for restoreState.
			productQuery.setSortCategory(sortCategory);
			productQuery.setPriceSort(priceSort);
			return productService.searchProducts(productQuery, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			onProductsLoaded((CommentResult) result.get("result"));
		}
	}

	/**
	 * Pulled down: the first page again, replacing the list. Pulled up: the page after the last one
	 * loaded, appended.
	 */
	private class ListRefreshListener extends RefreshListener {

		public ListRefreshListener(ProductListActivity hostActivity) {
		}

		public void onRefresh() {
			// Setting refreshing first makes showLoading and hideLoading do nothing during the
			// pull.
			refreshing = true;
			needReset = true;
			productQuery.getPaging().setPageNo(1);
			loadProducts();
		}

		public void onLoadMore() {
			refreshing = true;
			// Example: with pageInfo at page 3, page 4 is requested, and the result is appended
			// because needReset stays false.
			productQuery.getPaging().setPageNo(pageInfo.getPageNo() + 1);
			loadProducts();
		}
	}

	/**
	 * The grid reacts to pulls exactly as the list does.
	 */
	private class GridRefreshListener extends ListRefreshListener {

		public GridRefreshListener(ProductListActivity hostActivity) {
			super(hostActivity);
		}
	}

	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		public ListItemClickListener(ProductListActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes the shared products list. The tapped product becomes current before
			// ProductInfoActivity opens, because that screen reads it from ProductManager.
			productManager.setCurrentProduct((GiftOption) products.get(position));
			startActivity(new Intent(ProductListActivity.this, ProductInfoActivity.class));
		}
	}

	private class GridItemClickListener extends ListItemClickListener {

		public GridItemClickListener(ProductListActivity hostActivity) {
			super(hostActivity);
		}
	}
}
