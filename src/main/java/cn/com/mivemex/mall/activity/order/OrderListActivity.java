/*
 * Shows the user's orders in a pull-to-refresh list loaded page by page through orderService.
 * refresh resets paging to page 1 and sets refreshing; loadMore advances the page and sets
 * loadingMore; both run loadCallback. The callback's success stores the server page count and
 * calls showOrders. That method replaces or appends rows, sets the list mode from the page counts
 * and clears both flags, while onLoadFailed steps back a failed next page. Tapping an order puts
 * it in AppSession and opens the detail screen. onResume refreshes when the session's
 * order-changed flag is set.
 */
package cn.com.mivemex.mall.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.OrderListParams;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderListActivity extends BaseActivity2 {

    private TextView emptyText;

    /**
     * True while a page-1 load is in flight; it tells showOrders to replace the rows rather than
     * append them.
     */
    boolean refreshing;

    /**
     * True while a next-page load is in flight; onLoadFailed uses it to undo the page advance.
     */
    boolean loadingMore;

    PullToRefreshListView refreshList;

    private ListView listView;

    List orders = new ArrayList();

    private OrderListAdapter orderAdapter;

    OrderService orderService = new OrderService();

    OrderListParams listParams = new OrderListParams();

    AppSession userManager = AppSession.getInstance();

    /**
     * Closes the pull indicator and stamps the refresh time before looking at the rows, so this
     * happens even for an empty page.
     */
    private void showOrders(CommentResult r) {

        refreshList.onRefreshComplete();
        Date refreshTime = new Date();
        refreshList.setLastTime(DateUtils.formatDateTime(refreshTime));

        List ol = r.getList();
        // An empty page keeps the listed rows unless this is a refresh. The empty text shows only
        // when no rows remain. The mode is set to 1, the same as for a last page below.
        if (ol == null || ol.size() == 0) {
            if (refreshing) {
                orders.clear();
                orderAdapter.notifyDataSetChanged();
            }
            if (orders.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            }
            refreshing = false;
            loadingMore = false;
            refreshList.setMode(1);
            return;
        }
        emptyText.setVisibility(View.GONE);
        CommentPaging p = listParams.getPaging();

        // only a full page that is not the last one may have more to load
        if (r.getList().size() < p.getPageSize()
                || p.getPageNo() == p.getPageCount()) {
            refreshList.setMode(1);
        } else {
            refreshList.setMode(3);
        }
        // A non-empty refresh result clears the list here; an empty one clears it in the empty
        // check above.
        if (refreshing) {
            orders.clear();
        }

        refreshing = false;
        loadingMore = false;

        orders.addAll(ol);
        orderAdapter.notifyDataSetChanged();
    }

    private ClickListener loadCallback = new OrderListLoadCallback(this);

    private OrderActionListener orderClickListener = new OrderActionHandler(
            this);

    private RefreshListener refreshListener = new OrderRefreshListener(
            this);

    /**
     * Resets to page 1 before loading, so any earlier paging is dropped.
     */
    final void refresh() {
        refreshing = true;
        listParams.getPaging().setPageNo(1);
        execute(loadCallback);
    }

    /**
     * On the last page nothing loads and only the indicator closes. Otherwise the page number is
     * raised before the request, which is why onLoadFailed must lower it again on failure.
     */
    final void loadMore() {
        CommentPaging p = listParams.getPaging();
        if (p.getPageNo() == p.getPageCount()) {
            refreshList.onRefreshComplete();
        } else {
            loadingMore = true;
            listParams.getPaging().setPageNo(p.getPageNo() + 1);
            execute(loadCallback);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903158);
        setTitleImage(2130838008);
        setBackType(5);

        orderAdapter = new OrderListAdapter(this,
                2130903157, orders);

        orderAdapter.setActionListener(orderClickListener);

        emptyText = (TextView) findViewById(2131427512);

        refreshList = (PullToRefreshListView) findViewById(2131427740);
        refreshList.setOnRefreshListener(refreshListener);
        listView = (ListView) refreshList.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(orderAdapter);

        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before refreshing, so one change gives exactly one reload.
        // OrderActionHandler sets the flag before it opens the delete screen.
        if (this.userManager.isOrderChanged()) {
            this.userManager.setOrderChanged(false);
            refresh();
        }
    }

    @Override
    protected void onLoadFailed(Exception err) {
        super.onLoadFailed(err);
        if (loadingMore && !refreshing) {
            CommentPaging p = listParams.getPaging();
            p.setPageNo(p.getPageNo() - 1);
        }
        refreshing = false;
        loadingMore = false;
        refreshList.onRefreshComplete();
    }

    @Override
    public void loadData() {
        refresh();
    }

    /**
     * Hears the action buttons of an order row.
     */
    interface OrderActionListener {
        void deleteOrder(Order order);
    }

    /**
     * Delete opens the delete screen for the row's order; the list reloads on return.
     */
    private class OrderActionHandler implements OrderActionListener {
        OrderActionHandler(OrderListActivity activity) {
        }

        /**
         * Sets the changed flag before leaving, so onResume refreshes on return whatever happens
         * on the delete screen.
         */
        public void deleteOrder(Order order) {
            userManager.setOrder(order);
            userManager.setOrderChanged(true);
            startActivity(new Intent(OrderListActivity.this, OrderDeleteActivity.class));
        }
    }

    /**
     * A tapped order is shown on the detail screen.
     */
    private class OrderItemClickListener implements AdapterView.OnItemClickListener {
        OrderItemClickListener(OrderListActivity activity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped order goes into AppSession, where OrderDetailActivity reads its id for
            // the load.
            userManager.setOrder((Order) parent.getItemAtPosition(position));
            startActivity(new Intent(OrderListActivity.this, OrderDetailActivity.class));
        }
    }

    /**
     * Loads the page listParams names; the server's page count is kept for loadMore. A first page
     * replaces the list, also when a second refresh overlapped the first.
     */
    private class OrderListLoadCallback extends ClickListener {
        OrderListLoadCallback(OrderListActivity activity) {
            super(activity);
        }

        protected long execute(ServiceClient client) throws Exception {
            return orderService.loadOrders(listParams, client);
        }

        protected void onSuccess(long requestId, Message result) {
            CommentResult r = (CommentResult) result.get("orders");
            // Keeps the server's page count so loadMore and showOrders can tell when the last page
            // is reached.
            listParams.getPaging().setPageCount(r.getPaging().getPageCount());
            refreshing = refreshing || listParams.getPaging().getPageNo() == 1;
            showOrders(r);
        }
    }

    private class OrderRefreshListener extends RefreshListener {
        OrderRefreshListener(OrderListActivity activity) {
        }

        /**
         * Pull-down routes to refresh and pull-up routes to loadMore.
         */
        public void onRefresh() {
            refresh();
        }

        public void onLoadMore() {
            loadMore();
        }
    }
}
