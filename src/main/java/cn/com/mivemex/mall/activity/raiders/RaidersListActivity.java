/*
 * Shows a pull-to-refresh, paged list of strategies for the category passed in as 'category_id'.
 * refresh resets the shared PagingStore to page 1 and loadMore advances it by one. Both run the
 * same callback, which asks the service for the page the store holds and passes the 'result' entry
 * to showResult. The refreshing and loadingMore flags record which kind of load is running, so
 * showResult knows whether to replace or append and onLoadFailed knows whether to step the page
 * back. A tap opens RaidersInfoActivity with the strategy's id as 'strategy_id'.
 */
package cn.com.mivemex.mall.activity.raiders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.PagingStore;
import cn.com.mivemex.mall.model.StrategyDetail;
import cn.com.mivemex.mall.service.StrategyService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;

import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class RaidersListActivity extends BaseActivity2 {
	PullToRefreshListView refreshView;
	private ListView listView;
	private RaidersListAdapter adapter;
	boolean refreshing;
	boolean loadingMore;
	List items = new ArrayList();
	StrategyService service = new StrategyService();
	/**
	 * Carries both the category id and the current page to the service; refresh and loadMore
	 * change its page before each request.
	 */
	PagingStore pagingStore = new PagingStore();
	private ClickListener loadCallback = new RaidersLoadCallback(this);
	private RefreshListener refreshListener = new RaidersRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new RaidersItemClickListener(this);
	private String categoryId;

	/**
	 * The pull indicator is stopped first, whatever the outcome. A null or empty page resets flags
	 * and mode; after a refresh it also clears the old items, after a load-more they stay.
	 */
	private void showResult(CommentResult result) {
		this.refreshView.onRefreshComplete();
		if (result == null) {
			resetLoadState();
		} else {
			List data = result.getList();
			if ((data == null) || (data.size() == 0)) {
				resetLoadState();
			} else {
				if (this.refreshing) {
					this.refreshing = false;
					this.items.clear();
				}
				this.loadingMore = false;

				this.items.addAll(data);
				this.adapter.notifyDataSetChanged();

				// While pages remain after this one, the view is set to mode 3, otherwise to mode
				// 1; a missing paging block counts as the last page. Example: page 2 of 5 gives
				// mode 3, page 5 of 5 gives mode 1.
				CommentPaging paging = result.getPaging();
				if (paging != null) {
					if (paging.getPage() < paging.getPageCount())
						this.refreshView.setMode(3);
					else
						this.refreshView.setMode(1);
				} else
					this.refreshView.setMode(1);
			}
		}
	}

	/**
	 * Items are not cleared here; they are replaced only when the answer arrives, so the old list
	 * stays visible during the request.
	 */
	final void refresh() {
		this.refreshing = true;
		this.pagingStore.getPaging().setPage(1);
		executeTask(this.loadCallback);
	}

	final void loadMore() {
		this.loadingMore = true;
		CommentPaging paging = this.pagingStore.getPaging();
		// Example: after page 3 has loaded this asks for page 4; if that request fails,
		// onLoadFailed sets the page back to 3.
		paging.setPage(paging.getPage() + 1);
		executeTask(this.loadCallback);
	}

	/**
	 * Used when an answer has no items. After a refresh the list is emptied; after a load-more
	 * what is shown stays, and the mode is set to 1.
	 */
	private void resetLoadState() {
		if (this.refreshing) {
			this.items.clear();
			this.adapter.notifyDataSetChanged();
		}
		this.refreshView.setMode(1);
		this.refreshing = false;
		this.loadingMore = false;
	}

	/**
	 * Stepping back only for load-more makes the next loadMore ask for the same page again; a
	 * refresh resets to page 1 anyway.
	 */
	@Override
	protected void onLoadFailed(Exception e) {
		super.onLoadFailed(e);
		if (this.loadingMore) {
			CommentPaging paging = this.pagingStore.getPaging();
			paging.setPage(paging.getPage() - 1);
		}
		this.refreshing = false;
		this.loadingMore = false;
		this.refreshView.onRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903207);
		setTitleImage(2130838177);

		this.categoryId = getIntent().getStringExtra("category_id");

		this.refreshView = ((PullToRefreshListView) findViewById(2131427869));
		this.listView = ((ListView) this.refreshView.getRefreshableView());
		this.adapter = new RaidersListAdapter(this, 2130903206, this.items);
		this.listView.setAdapter(this.adapter);
		this.refreshView.setOnRefreshListener(this.refreshListener);
		this.listView.setOnItemClickListener(this.itemClickListener);

		// Set before refresh, so the first request already carries the category.
		this.pagingStore.setCategoryId(this.categoryId);

		refresh();
	}

	private class RaidersLoadCallback extends ClickListener {

		public RaidersLoadCallback(RaidersListActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return service.loadStrategies(pagingStore, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showResult((CommentResult) result.get("result"));
		}
	}

	private class RaidersRefreshListener extends RefreshListener {

		public RaidersRefreshListener(RaidersListActivity hostActivity) {
		}

		public void onRefresh() {
			refresh();
		}

		public void onLoadMore() {
			loadMore();
		}
	}

	private class RaidersItemClickListener implements AdapterView.OnItemClickListener {

		public RaidersItemClickListener(RaidersListActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(RaidersListActivity.this, RaidersInfoActivity.class);
			// RaidersInfoActivity reads this value as its 'strategy_id' extra.
			intent.putExtra("strategy_id", ((StrategyDetail) items.get(position)).getId());
			startActivity(intent);
		}
	}
}
