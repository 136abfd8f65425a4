package cn.com.mivemex.mall.activity.product;

import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import com.syledex.android.task.ClickListener;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.CategoryManager;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.service.CategoryService;

/**
 * Shows categories in an expandable list, using the categories already held by CategoryManager
 * when it reports them loaded.
 */
public class CategoryListActivity extends BaseActivity2 {

    static final String TAG = CategoryListActivity.class.getName();

    boolean loading;

    CategoryAdapter adapter;

    ExpandableListView categoryList;

    CategoryService categoryService = new CategoryService();

    CategoryManager categoryManager = CategoryManager.getInstance();

    ProductManager productManager = ProductManager.getInstance();

    private List categories = new ArrayList();

    


	
	private void showCategories(List data) {
        // Cleared and notified first, so null or empty data leaves the list empty rather than
        // stale.
        categories.clear();
        adapter.notifyDataSetChanged();
        if (data == null || data.size() == 0) {
            return;
        }
        categories.addAll(data);
        adapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        // A network load via loadCallback happens only when CategoryManager has not loaded
        // categories. Otherwise its cached list is shown.
        if (categoryManager.isLoaded()) {
            showCategories(categoryManager.getCategories());
        } else {
            execute(loadCallback);
        }
    }

    private ClickListener loadCallback = new CategoryLoadCallback(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new CategoryGroupClickListener(this);

    private CategoryChildListener childClickListener = new CategoryChildClickListener(
            this);

    @Override
    public void reload() {
        // reload sets loading to true but still goes through loadCategories, so it does not bypass
        // the cached categories.
        loading = true;
        loadCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903093);
        setTitleImage(2130837743);
        setBackType(2);

        categoryList = (ExpandableListView) findViewById(2131427499);
        adapter = new CategoryAdapter(this, categories, 2130903090, 2130903208);
        adapter.setChildListener(childClickListener);
        categoryList.setAdapter(adapter);
        // A null indicator removes the default group expand arrow.
        categoryList.setGroupIndicator(null);
        categoryList.setOnGroupClickListener(groupClickListener);

        // loading starts false here and is set true only by reload.
        loading = false;
        loadCategories();
    }
}
