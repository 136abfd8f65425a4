/*
 * A price and brand filter form that writes its choices into the BrandInfo held by ProductManager
 * and then opens ProductListActivity. A brand chosen in CategoryBrandActivity is reported back
 * through ProductManager's brand-changed flag, which is read when this screen resumes.
 * submitFilter needs both prices, parses them as whole numbers and rejects a minimum above the
 * maximum. Only then does it mark the filter as filtered and not searched.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.BrandInfo;

/**
 * 商品价格筛选
 * 
 */
public class ProductFilterActivity extends BaseActivity2 {

	/**
	 * 品牌信息
	 */
	private BrandInfo productFilter;

	private ProductManager session = ProductManager.getInstance();

	/**
	 * 品牌EditText
	 */
	private EditText brandEdit;

	/**
	 * 最小价格 EditText
	 */
	private EditText minPriceEdit;

	/**
	 * 最大价格 EditText
	 */
	private EditText maxPriceEdit;

	private Button brandButton;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_product_filter);
		setTitleImage(R.drawable.titlebar_filter);
		setCurrentTab(2);
		brandEdit = (EditText) findViewById(R.id.filter_brand);
		minPriceEdit = (EditText) findViewById(R.id.filter_minprice);
		maxPriceEdit = (EditText) findViewById(R.id.filter_maxprice);
		brandButton = (Button) findViewById(R.id.filter_brand_btn);

		productFilter = session.getBrandInfo();
		// The category on the shared filter is set to -1 as soon as the screen opens.
		productFilter.setCategoryId(-1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared once read, so the label changes only once per brand choice.
		if (session.isBrandChanged()) {
			session.setBrandChanged(false);
			if (session.getSelectedBrand() == null) {
				brandButton.setText(R.string.filter_brands);
			} else {
				brandButton.setText(session.getSelectedBrand().getName());
			}
		}
	}

	/**
	 * 显示品牌列表
	 */
	public void showBrandList(View view) {
		startActivity(new Intent(this, CategoryBrandActivity.class));
	}

	/**
	 * 商品筛选
	 */
	public void submitFilter(View view) {
		String brand = brandEdit.getText().toString();
		String minPrice = minPriceEdit.getText().toString();
		String maxPrice = maxPriceEdit.getText().toString();
		// Only empty text is caught here; text made of spaces passes on and fails parsing below.
		if (minPrice.length() == 0)
			showMessage(R.string.filter_minprice_empty);
		else if (maxPrice.length() == 0)
			showMessage(R.string.filter_maxprice_empty);
		else {
			// A blank brand leaves any brand already set on the shared filter.
			if (brand.length() > 0)
				productFilter.setBrand(brand);
			long min;
			long max;
			try {
				min = Long.valueOf(minPrice);
				max = Long.valueOf(maxPrice);
			} catch (NumberFormatException e) {
				showMessage(R.string.filter_price_error);
				return;
			}
			// Equal prices pass: for example, 10 and 5 is rejected, while 5 and 5 filters at a
			// single price.
			if (min > max)
				showMessage(R.string.filter_price_error);
			else {
				// prices are entered in yuan and stored in fen
				productFilter.setMinPrice((int) Math.min(min, Integer.MAX_VALUE / 100) * 100);
				// Inputs above 21474836 are capped, so the value in fen fits in an int.
				productFilter.setMaxPrice((int) Math.min(max, Integer.MAX_VALUE / 100) * 100);
				// The flags are set only after both prices are stored, so they mark only a filter
				// that passed every check.
				productFilter.setSearched(false);
				productFilter.setFiltered(true);
				startActivity(new Intent(this, ProductListActivity.class));
			}
		}
	}

}
