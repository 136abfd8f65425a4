/*
 * Loads the recommended products when the screen is created and again on reload, shows them in one
 * list, and opens ProductInfoActivity for a tapped item after making it ProductManager's current
 * product.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ProductService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Display recommend product list
 */
public class RecommendProdutActivity extends BaseActivity2 {
	private ListView listView;
	private ProductAdapter adapter;
	List products = new ArrayList();
	ProductService productService = new ProductService();
	boolean loading = false;
	ProductManager productManager = ProductManager.getInstance();

	private ClickListener loadCallback = new RecommendLoadCallback(this);

	private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(
			this);

	/**
	 * Replaces the list. It is cleared and the adapter notified first, so a null or empty response
	 * leaves the list empty instead of showing old items.
	 */
	private void showProducts(List list) {
		products.clear();
		adapter.notifyDataSetChanged();
		loading = false;
		if (list != null && list.size() != 0) {
			products.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadRecommendedProducts() {
		runTask(loadCallback);
	}

	@Override
	public void reload() {
		loading = true;
		loadRecommendedProducts();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(2130903180);
		setLeftButtonType(2);

		listView = (ListView) findViewById(R.id.list_view);
		// The adapter holds the products list itself, which showProducts changes in place.
		adapter = new ProductAdapter(this, 2130903175, products,
				false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		setTitleImage(2130837848);

		loadRecommendedProducts();
	}

	private class RecommendLoadCallback extends ClickListener {

		public RecommendLoadCallback(RecommendProdutActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return productService.loadRecommendedProducts(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showProducts((List) result.get("products"));
		}
	}

	private class RecommendItemClickListener implements AdapterView.OnItemClickListener {

		public RecommendItemClickListener(RecommendProdutActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ProductInfoActivity takes its product from ProductManager, so the product has to be
			// set before that activity starts.
			productManager.setCurrentProduct((GiftOption) products.get(position));
			startActivity(new Intent(RecommendProdutActivity.this, ProductInfoActivity.class));
		}
	}
}
