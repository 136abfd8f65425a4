/*
 * Loads the brands into a grid. On a tap it stores the chosen brand in ProductManager and opens
 * BrandInfoActivity, which reads it from there. BrandListTask asks BrandService for the brands
 * with a null argument, and showBrands copies the result into the list that BrandGridAdapter
 * draws. reload runs the same load again.
 */
package cn.com.mivemex.mall.activity.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.Brand;
import cn.com.mivemex.mall.service.BrandService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseActivity2 {
	List brands = new ArrayList();
	BrandService brandRequest = new BrandService();
	ProductManager dataManager = ProductManager.getInstance();
	private GridView gridView;
	private BrandGridAdapter adapter;
	boolean refreshing = false;

	private ClickListener loadCallback = new BrandListTask(this);
	private AdapterView.OnItemClickListener itemClickListener = new BrandItemClickHandler(this);

	private void showBrands(List items) {
		// A null or empty result keeps the brands already shown instead of blanking the grid.
		if (items != null && items.size() != 0) {
			// The list is refilled in place, not reassigned, because the adapter holds this same
			// list object.
			brands.clear();
			brands.addAll(items);

			adapter.notifyDataSetChanged();
		}
	}

	private void loadBrands() {
		executeTask(loadCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.brand_list);

		setTitleImage(R.drawable.title_brand);

		gridView = (GridView) findViewById(R.id.brandgrid);

		adapter = new BrandGridAdapter(this,
R.layout.brand_item, brands, appContext.getImageConfig());

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);

		loadBrands();
	}

	@Override
	public void reload() {
		refreshing = true;
		loadBrands();
	}

	private class BrandListTask extends ClickListener {

		public BrandListTask(BrandListActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return brandRequest.loadBrands(null, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showBrands((List) result.get("brands"));
		}
	}

	private class BrandItemClickHandler implements AdapterView.OnItemClickListener {

		public BrandItemClickHandler(BrandListActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid position indexes brands directly, which lines up because the adapter draws
			// this list in the same order.
			dataManager.setBrand((Brand) brands.get(position));
			startActivity(new Intent(BrandListActivity.this, BrandInfoActivity.class));
		}
	}
}
