/*
 * Shows a pull-to-refresh, paged list of recommendations, 20 per page, with an empty view when
 * nothing is shown. Its own CommentPaging holds the page to request: refresh sets it to 1,
 * loadMore adds one, and both run the same callback, whose 'recommends' result goes to showResult.
 * The refreshing and loadingMore flags tell showResult whether to replace or append and tell
 * onLoadFailed whether to undo the page step. A tap opens RecommendTravelSectionActivity with the
 * row's id as 'recommend_id'.
 */
package cn.com.mivemex.mall.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.service.RecommendService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;

import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import cn.com.mivemex.mall.model.RecommendData;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class RecommendTravelListActivity extends BaseActivity2 {
	PullToRefreshListView refreshView;
	private ListView listView;
	private RecommendAdapter adapter;
	RecommendService recommendService;
	/**
	 * Sent with every request; showResult copies the server's page count and total count into it.
	 */
	CommentPaging paging;
	boolean refreshing;
	boolean loadingMore;
	private View emptyView;
	List items = new ArrayList();

	private ClickListener loadCallback = new RecommendLoadCallback(this);
	private RefreshListener refreshListener = new RecommendRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);

	private void showResult(CommentResult result) {
		this.refreshView.onRefreshComplete();

		if (result == null)
			showEmpty();
		else {
			List data = result.getList();
			if ((data == null) || (data.size() == 0))
				showEmpty();
			else {
				this.emptyView.setVisibility(8);
				if (this.refreshing) {
					this.items.clear();
					this.refreshing = false;
				}
				this.loadingMore = false;

				this.items.addAll(data);
				this.adapter.notifyDataSetChanged();

				CommentPaging pagingData = result.getPaging();
				// The mode is 3 while the answered page is below the page count and 1 on the last
				// page; without a paging block the mode is left as it was.
				if (pagingData != null) {
					this.paging.setPageCount(pagingData.getPageCount());
					this.paging.setTotalCount(pagingData.getTotalCount());
					if (pagingData.getPage() < pagingData.getPageCount())
						this.refreshView.setMode(3);
					else
						this.refreshView.setMode(1);
				}
			}
		}
	}

	final void refresh() {
		this.refreshing = true;
		this.paging.setPage(1);
		executeTask(this.loadCallback);
	}

	/**
	 * Example: from page 2 this requests page 3; a failure steps the page back to 2 in
	 * onLoadFailed.
	 */
	final void loadMore() {
		this.loadingMore = true;
		this.paging.setPage(this.paging.getPage() + 1);
		executeTask(this.loadCallback);
	}

	/**
	 * After a refresh the list is cleared, so the empty view shows; after an empty load-more the
	 * earlier items remain and the empty view stays hidden.
	 */
	private void showEmpty() {
		if (this.refreshing) {
			this.items.clear();
			this.adapter.notifyDataSetChanged();
		}
		this.emptyView.setVisibility(this.items.size() == 0 ? View.VISIBLE : View.GONE);
		this.refreshing = false;
		this.loadingMore = false;
		this.refreshView.setMode(1);
	}

	@Override
	protected void onLoadFailed(Exception e) {
		super.onLoadFailed(e);
		if (this.loadingMore)
			this.paging.setPage(this.paging.getPage() - 1);
		this.refreshing = false;
		this.loadingMore = false;
		this.refreshView.onRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903182);
		setTitleImage(2130838074);

		this.recommendService = new RecommendService();
		this.paging = new CommentPaging();
		// The page size is set once here; afterwards only the page number changes.
		this.paging.setPageSize(20);

		this.refreshView = ((PullToRefreshListView) findViewById(2131427799));
		this.listView = ((ListView) this.refreshView.getRefreshableView());
		this.adapter = new RecommendAdapter(this, 2130903181, this.items);
		this.listView.setAdapter(this.adapter);
		this.refreshView.setOnRefreshListener(this.refreshListener);
		this.listView.setOnItemClickListener(this.itemClickListener);

		this.emptyView = findViewById(2131427486);

		refresh();
	}

	private class RecommendItemClickListener implements AdapterView.OnItemClickListener {

		RecommendTravelListActivity activity;

		public RecommendItemClickListener(RecommendTravelListActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, RecommendTravelSectionActivity.class);
			// RecommendTravelSectionActivity reads this extra with getIntExtra, defaulting to 0.
			intent.putExtra("recommend_id", ((RecommendData) activity.items.get(position)).getId());
			activity.startActivity(intent);
		}
	}

	private class RecommendLoadCallback extends ClickListener {

		RecommendTravelListActivity activity;

		public RecommendLoadCallback(RecommendTravelListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.recommendService.loadRecommends(activity.paging, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showResult((CommentResult) result.get("recommends"));
		}
	}

	private class RecommendRefreshListener extends RefreshListener {

		RecommendTravelListActivity activity;

		public RecommendRefreshListener(RecommendTravelListActivity activity) {
			this.activity = activity;
		}

		public void onRefresh() {
			activity.refresh();
		}

		@Override
		public void onLoadMore() {
			activity.loadMore();
		}
	}
}
