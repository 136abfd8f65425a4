/*
 * Shows a list of strategy categories and opens the strategy list for the one tapped. onCreate
 * binds the adapter to the shared categories list and starts a load, and onRefresh starts the same
 * load again. The load callback runs the service request through executeTask and, on success,
 * replaces the list contents with the 'categories' entry of the result message. A tap sends the
 * tapped category's id, as a string, to RaidersListActivity under 'category_id'.
 */
package cn.com.mivemex.mall.activity.raiders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.activity.BaseActivity;
import cn.com.mivemex.mall.model.Category;
import cn.com.mivemex.mall.service.CategoryService;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class RaidersCategoryActivity extends BaseActivity {
	private ListView categoryListView;
	private CategoryAdapter adapter;
	/**
	 * Shared with the adapter, so it is changed in place and never replaced.
	 */
	List categories = new ArrayList();

	CategoryService categoryService = new CategoryService();
	AppContext appContext = AppContext.getInstance();
	private ClickListener loadCallback = new CategoryLoadCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

	/**
	 * Clears first, so a null or empty answer leaves the list empty rather than showing stale
	 * categories; the adapter is notified in every case.
	 */
	private void refreshList(List data) {
		categories.clear();
		if ((data != null) && (data.size() > 0)) {
			categories.addAll(data);
		}
		adapter.notifyDataSetChanged();
	}

	private void loadCategories() {
		executeTask(this.loadCallback);
	}

	@Override
	public void onRefresh() {
		loadCategories();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImage(2130838175);

		this.categoryListView = ((ListView) findViewById(2131427867));
		// The adapter must exist before loadCategories runs, because refreshList calls
		// notifyDataSetChanged on it.
		this.adapter = new CategoryAdapter(this, 2130903090, this.categories);
		this.categoryListView.setAdapter(this.adapter);
		this.categoryListView.setOnItemClickListener(this.itemClickListener);

		loadCategories();
	}

	@Override
	public void onContentReady() {
	}

	@Override
	protected int getMenuType() {
		return 5;
	}

	@Override
	protected int getLayoutResId() {
		return 2130903204;
	}

	private class CategoryLoadCallback extends ClickListener {

		public CategoryLoadCallback(RaidersCategoryActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return categoryService.loadStrategyCategories(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			refreshList((List) result.get("categories"));
		}
	}

	private class CategoryItemClickListener implements AdapterView.OnItemClickListener {

		public CategoryItemClickListener(RaidersCategoryActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(RaidersCategoryActivity.this, RaidersListActivity.class);
			// The id is turned into a string with String.valueOf because RaidersListActivity reads
			// 'category_id' with getStringExtra.
			intent.putExtra("category_id", String.valueOf(((Category) categories.get(position)).getId()));
			startActivity(intent);
		}
	}
}
