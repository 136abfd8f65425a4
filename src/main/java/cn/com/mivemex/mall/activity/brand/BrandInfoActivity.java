/*
 * Shows one brand as a header row followed by that brand's products, all in one list backed by the
 * shared items list. onCreate takes the brand that the brand list stored in ProductManager and
 * runs BrandInfoTask to load it in full. showBrand then stores the brand id in infoLoader and
 * starts BrandProductTask, whose result showItems places under the header. The two loads run one
 * after the other because the product search needs the id set by the first. Tapping a product row
 * hands that item to ProductManager and opens the product page.
 */
package cn.com.mivemex.mall.activity.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.Brand;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.BrandService;
import cn.com.mivemex.mall.service.ProductService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.ArrayList;
import java.util.List;

public class BrandInfoActivity extends BaseActivity2 {
	ProductManager dataManager = ProductManager.getInstance();
	BrandService requestService = new BrandService();
	ProductService productService = new ProductService();
	Brand brand;
	/**
	 * These are the search criteria for BrandProductTask; only the brand id is set in this class.
	 */
	BrandInfo infoLoader = new BrandInfo();
	private ListView listView;
	private CouponAdapter adapter;
	/**
	 * The CouponAdapter draws this same list, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	List items = new ArrayList();

	private ClickListener infoCallback = new BrandInfoTask(this);

	public void infoClick(View view) {
	}

	private ClickListener listCallback = new BrandProductTask(this);
	private AdapterView.OnItemClickListener itemClickListener = new GiftItemClickHandler(this);

	private void showBrand(Brand brand) {
		if (brand != null) {
			this.brand = brand;

			// Clearing first drops rows from an earlier load, so the brand header is the only row
			// until the products arrive.
			items.clear();
			adapter.notifyDataSetChanged();

			GiftOption gift = new GiftOption();
			gift.setName(brand.getName());
			gift.setImage(brand.getLogo());
			gift.setDescription(brand.getDescription());

			items.add(gift);
			adapter.notifyDataSetChanged();

			// The id is narrowed to int. The product search starts here rather than in onCreate,
			// so infoLoader already holds the id when BrandProductTask runs.
			infoLoader.setBrandId(brand.getId().intValue());
			executeTask(listCallback);
		}
	}

	private void showItems(CommentResult result) {
		List list = result.getList();

		items.clear();
		adapter.notifyDataSetChanged();

		// The header is rebuilt from the stored brand because the list was just cleared; it has to
		// be row 0, since the click handler treats that row as the brand.
		GiftOption gift = new GiftOption();
		gift.setName(brand.getName());
		gift.setImage(brand.getLogo());
		gift.setDescription(brand.getDescription());

		items.add(gift);

		// A null product list leaves the brand header as the only row.
		if (list != null && list.size() >= 0) {
			items.addAll(list);
		}

		adapter.notifyDataSetChanged();
	}

	private void loadInfo() {
		executeTask(infoCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.brand_info);

		setTitleImage(R.drawable.title_brand_info);

		listView = (ListView) findViewById(R.id.giftlist);
		adapter = new CouponAdapter(this,
R.layout.brand_info_item, R.layout.gift_list,
items);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// This must be set before loadInfo, because BrandInfoTask reads brand.getId() when it
		// executes.
		brand = dataManager.getBrand();

		loadInfo();
	}

	private class BrandInfoTask extends ClickListener {

		public BrandInfoTask(BrandInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return requestService.loadBrand(brand.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showBrand((Brand) result.get("brand"));
		}
	}

	private class BrandProductTask extends ClickListener {

		public BrandProductTask(BrandInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return productService.searchProducts(infoLoader, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showItems((CommentResult) result.get("result"));
		}
	}

	/**
	 * Row 0 is the brand itself; the rows after it open their products.
	 */
	private class GiftItemClickHandler implements AdapterView.OnItemClickListener {

		public GiftItemClickHandler(BrandInfoActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position > 0) {
				// The product is passed through ProductManager rather than through the intent, so
				// ProductInfoActivity has to read it from there.
				dataManager.setCurrentProduct((GiftOption) items.get(position));
				startActivity(new Intent(BrandInfoActivity.this, ProductInfoActivity.class));
			}
		}
	}
}
