/*
 * Shows the product category tree as an expandable list and opens the product list for a chosen
 * category. Categories come from CategoryManager once it reports them loaded. Otherwise
 * loadCallback fetches them and stores them there, so later visits skip the request. A group with
 * children expands normally. A childless group goes through childClickListener like a child row.
 * That listener builds a BrandInfo query for the category and stores it in ProductManager, both as
 * the search request and as the brand query, before starting ProductListActivity.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.CategoryManager;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.Category;
import cn.com.mivemex.mall.service.CategoryService;

public class CategoryListActivity extends BaseActivity2 {

    static final String TAG = CategoryListActivity.class.getName();

    boolean loading;

    CategoryAdapter adapter;

    ExpandableListView categoryList;

    CategoryService categoryService = new CategoryService();

    CategoryManager categoryManager = CategoryManager.getInstance();

    ProductManager productManager = ProductManager.getInstance();

    private List categories = new ArrayList();

    


	
	/**
	 * Clears and notifies before checking the data, so a null or empty answer leaves an empty
	 * list.
	 */
	private void showCategories(List data) {
        categories.clear();
        adapter.notifyDataSetChanged();
        if (data == null || data.size() == 0) {
            return;
        }
        categories.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the manager's stored list when it is loaded and fetches only otherwise.
     */
    private void loadCategories() {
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
        // A null indicator draws no expand arrow next to groups.
        categoryList.setGroupIndicator(null);
        categoryList.setOnGroupClickListener(groupClickListener);

        loading = false;
        loadCategories();
    }

    private class CategoryLoadCallback extends ClickListener {

        public CategoryLoadCallback(CategoryListActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return categoryService.loadCategories(client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            List list = (List) result.get("categories");
            // Stores the list in the manager before showing it, so the next loadCategories finds
            // it there.
            categoryManager.setCategories(list);
            showCategories(list);
        }
    }

    /**
     * A category with sub-categories opens like any group; one without opens its products.
     */
    private class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

        public CategoryGroupClickListener(CategoryListActivity hostActivity) {
        }

        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            Category category = adapter.getGroup(groupPosition);
            // Returning false lets the list expand or collapse the group. Returning true consumes
            // the click after opening the products.
            if (category.getChildren().size() > 0) {
                return false;
            }
            childClickListener.onChildClick(category);
            return true;
        }
    }

    /**
     * Opens the category's products; the query is also the brand query of the filter's brand list.
     */
    private class CategoryChildClickListener implements CategoryChildListener {

        public CategoryChildClickListener(CategoryListActivity hostActivity) {
        }

        public void onChildClick(Category category) {
            // Each click builds a new query, so settings from an earlier category are not carried
            // over.
            BrandInfo query = new BrandInfo();
            query.setCategoryId(category.getId());
            query.setFiltered(true);
            productManager.setSearchRequest(query);
            productManager.setBrand(query);
            startActivity(new Intent(CategoryListActivity.this, ProductListActivity.class));
        }
    }
}
