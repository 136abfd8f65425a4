/*
 * Shows the products the user viewed recently. The recent entries come from the ProductManager
 * singleton. If that list is empty, the empty message shows and no task is started. Otherwise
 * RecentlyViewedLoadCallback asks ProductService for the products and hands the "products" list to
 * showItems. Tapping a product stores it as the current product in ProductManager and opens the
 * product info page.
 */
package cn.com.mivemex.mall.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.product.ProductAdapter;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ProductService;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedActivity extends BaseActivity2 {

	private ListView listView;
	private TextView emptyView;

	List items = new ArrayList();
	private ProductAdapter adapter;
	/**
	 * The ProductManager singleton. It is read for the recent entries and written with the tapped
	 * product.
	 */
	ProductManager settingsCache = ProductManager.getInstance();
	ProductService recentService = new ProductService();

	private LoadCallback loadCallback = new RecentlyViewedLoadCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new RecentlyViewedItemClickListener(this);

	static void access$100(RecentlyViewedActivity activity, List result) {
		activity.showItems(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recently_viewed_page);
		setIconResource(R.drawable.ic_title_recent);
		setNavigationMode(5);

		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(R.string.recently_viewed_empty_message);

		listView = (ListView) findViewById(R.id.grid);
		adapter = new ProductAdapter(this, R.layout.product_grid_item, items, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		loadItems();
	}

	private void loadItems() {
		// 读取最近浏览记录
		if (settingsCache.getRecentItems().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			startTask(loadCallback);
		}
	}

	private void showItems(List result) {
		// 有商品信息，则填充到表格中。
		if (result == null || result.size() == 0) {
			// An empty result leaves the current rows in place and only shows the empty message.
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);

			// 清空表格内容，重新填充。
			items.clear();
			// Because the list is cleared only on a non-empty result, each successful load
			// replaces the grid rather than appending to it.
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private class RecentlyViewedLoadCallback extends LoadCallback {

		public RecentlyViewedLoadCallback(RecentlyViewedActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return recentService.loadRecentItems(settingsCache.getRecentItems(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showItems((List) result.get("products"));
		}
	}

	private class RecentlyViewedItemClickListener implements AdapterView.OnItemClickListener {

		public RecentlyViewedItemClickListener(RecentlyViewedActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Items are cast to GiftOption, so the "products" list must hold that type.
			settingsCache.setCurrentProduct((GiftOption) items.get(position));
			startActivity(new Intent(RecentlyViewedActivity.this, ProductInfoActivity.class));
		}
	}
}
