/*
 * Lists comments with pull-to-refresh paging of twenty per page, and lets a row open its product
 * page or its comment form. onCreate wires the list, adapter and listeners, then calls refresh.
 * refresh and loadMore set the page on paging and run loadCallback; its execute sends paging
 * through the service, and its onSuccess hands the result to showComments. The refresh listener
 * sets isRefreshing or isLoadingMore before each request, and showComments or onTaskError clears
 * them. Both row actions store the chosen GiftOption in the shared ProductManager before starting
 * the next screen, which reads it from there.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ProductCommentService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentProductActivity extends BaseActivity2 {
	/**
	 * Backing list of commentAdapter; it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	List comments = new ArrayList();
	PullToRefreshListView refreshListView;
	CommentPaging paging;
	ProductCommentService commentService = new ProductCommentService();

	/**
	 * Set by the refresh listener, not by refresh itself, so the first load from onCreate appends
	 * to the empty list instead of clearing it.
	 */
	boolean isRefreshing;
	boolean isLoadingMore;
	/**
	 * Remembers whether the last failed request was a load-more, so onRetry can repeat the same
	 * kind of request.
	 */
	private boolean retryLoadMore;

	private ListView listView;
	private CommentProductAdapter commentAdapter;

	ProductManager session = ProductManager.getInstance();

	private TextView emptyView;

	private ClickListener loadCallback = new CommentLoadCallback(this);

	private RefreshListener refreshListener = new CommentRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(
			this);

	private CommentAdapterCallback adapterListener = new CommentAdapterListener(
			this);

	private void showComments(CommentResult result) {
		refreshListView.onRefreshComplete();
		Date date = new Date();
		refreshListView.setLastTime(DateUtils.formatDateTime(date));
		List list = result.getItems();

		// An empty or missing page returns before the refresh clear below, so rows already listed
		// stay; the empty view shows only when nothing is listed.
		if (list == null || list.size() == 0) {
			isRefreshing = false;
			isLoadingMore = false;
			if (comments.size() == 0)
				emptyView.setVisibility(View.VISIBLE);
			else
				emptyView.setVisibility(View.GONE);
			refreshListView.setMode(1);
			return;
		}

		emptyView.setVisibility(View.GONE);

		// A refresh replaces the rows and a load-more appends to them, so the clear has to come
		// before addAll.
		if (isRefreshing)
			comments.clear();

		isRefreshing = false;
		isLoadingMore = false;

		comments.addAll(list);
		commentAdapter.notifyDataSetChanged();
		// last page reached: only pull-down refresh stays enabled
		if (paging.getPage() == paging.getTotal()) {
			refreshListView.setMode(1);
		} else {
			refreshListView.setMode(3);
		}
	}

	final void refresh() {
		paging.setPage(1);
		executeTask(loadCallback);
	}

	final void loadMore() {
		// The page is raised before the request and onTaskError lowers it again on failure; for
		// example, a failure loading page 3 leaves page 2 as the current page.
		paging.setPage(paging.getPage() + 1);
		executeTask(loadCallback);
	}

	@Override
	protected void onTaskError(Exception exception) {
		super.onTaskError(exception);
		refreshListView.onRefreshComplete();
		// Read before the flags are cleared below, since isLoadingMore is false afterwards.
		retryLoadMore = isLoadingMore;
		if (isLoadingMore)
			paging.setPage(paging.getPage() - 1);
		isRefreshing = false;
		isLoadingMore = false;
	}

	@Override
	public void onRetry() {
		// Retries the failed request. For example, a failed loadMore from
		// page 2 retries page 3.
		if (retryLoadMore) {
			isLoadingMore = true;
			loadMore();
			return;
		}
		// Any failure other than a load-more is sent again with paging unchanged, so a failed
		// refresh asks for page 1 again.
		executeTask(loadCallback);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_comment_list);
		setTitleImage(R.drawable.titlebar_bg);
		setCurrentTab(5);

		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refreshListView.setDisableScrollingWhileRefreshing(true);
		refreshListView.setOnRefreshListener(refreshListener);

		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);

		commentAdapter = new CommentProductAdapter(this, R.layout.item_comment,
				comments);
		commentAdapter.setCallback(adapterListener);
		listView.setAdapter(commentAdapter);

		paging = new CommentPaging();
		paging.setPage(1);
		// The page size must be set before refresh, which sends this same paging object.
		paging.setPageSize(20);

		emptyView = (TextView) findViewById(R.id.empty_view);
		refresh();
	}

	private class CommentLoadCallback extends ClickListener {

		public CommentLoadCallback(CommentProductActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return commentService.loadCommentProducts(paging, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showComments((CommentResult) result.get("result"));
		}
	}

	private class CommentRefreshListener extends RefreshListener {

		public CommentRefreshListener(CommentProductActivity hostActivity) {
		}

		public void onRefresh() {
			isRefreshing = true;
			refresh();
		}

		public void onLoadMore() {
			isLoadingMore = true;
			loadMore();
		}
	}

	private class CommentItemClickListener implements AdapterView.OnItemClickListener {

		public CommentItemClickListener(CommentProductActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is used directly as an index into comments, and each row is read as a
			// GiftOption.
			session.setCurrentProduct((GiftOption) comments.get(position));
			startActivity(new Intent(CommentProductActivity.this, ProductInfoActivity.class));
		}
	}

	/**
	 * A row's comment button opens the comment form for that product.
	 */
	private class CommentAdapterListener implements CommentAdapterCallback {

		public CommentAdapterListener(CommentProductActivity hostActivity) {
		}

		public void onComment(GiftOption product) {
			session.setGiftOption(product);
			startActivity(new Intent(CommentProductActivity.this, CommentUpdateActivity.class));
		}
	}
}
