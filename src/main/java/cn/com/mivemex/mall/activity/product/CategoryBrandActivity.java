/*
 * Lists the brands brandService returns for the brand query ProductManager holds, and records the
 * one tapped. onCreate reads the query from ProductManager.getBrand() and runs loadCallback, whose
 * success replaces the list through showBrands. A tap writes the brand name into that query
 * object, stores the brand as selected, raises the brand-changed flag and closes the screen.
 */
package cn.com.mivemex.mall.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.Brand;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.service.BrandService;

public class CategoryBrandActivity extends BaseActivity2 {

    BrandInfo brand;

    private ListView brandList;

    List items = new ArrayList();

    private BrandAdapter adapter;

    ProductManager categoryManager = ProductManager.getInstance();

    BrandService brandService = new BrandService();

    /**
     * Clears and notifies before checking the data, so a null or empty answer leaves an empty list
     * rather than the previous brands.
     */
    private void showBrands(List data) {
        items.clear();
        adapter.notifyDataSetChanged();

        if (data == null || data.size() == 0) {
            return;
        }

        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private ClickListener loadCallback = new BrandLoadCallback(this);

    private void loadBrands() {
        execute(loadCallback);
    }

    private AdapterView.OnItemClickListener itemClickListener = new BrandItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903092);
        setBackType(2);


        brandList = (ListView) findViewById(2131427498);
        brandList.setOnItemClickListener(itemClickListener);
        adapter = new BrandAdapter(this, 2130903091, items);
        brandList.setAdapter(adapter);

        // May be null when no query was set; it is passed to the load as it is.
        brand = this.categoryManager.getBrand();
        loadBrands();
    }

    private class BrandLoadCallback extends ClickListener {

        public BrandLoadCallback(CategoryBrandActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return brandService.loadBrands(brand, client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            showBrands((List) result.get("brands"));
        }
    }

    /**
     * The chosen brand goes into the query and back to the filter screen.
     */
    private class BrandItemClickListener implements AdapterView.OnItemClickListener {

        public BrandItemClickListener(CategoryBrandActivity hostActivity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row is a Brand, since items holds the list loadBrands returned.
            Brand selected = (Brand) items.get(position);
            // With no query held, only the selected brand and the changed flag are stored.
            if (brand != null) {
                brand.setBrand(selected.getName());
            }
            categoryManager.setSelectedBrand(selected);
            categoryManager.setBrandChanged(true);
            finish();
        }
    }
}
