/*
 * Lists the buyer's saved consignees and, when one is chosen, sends it to the server for the
 * current order to get its delivery options. Those options go into the session's pay info and
 * DistributionListActivity opens to pick one. pendingAction records which request a retry should
 * repeat, and onResume reloads the list after edits and closes this screen once a choice has been
 * made further on.
 */
package cn.com.mivemex.mall.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.member.ConsigneeAdapter;
import cn.com.mivemex.mall.activity.member.ConsigneeDetailActivty;
import cn.com.mivemex.mall.activity.member.ConsigneeSelectListener;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.PayInfo;
import cn.com.mivemex.mall.service.AreaService;
import cn.com.mivemex.mall.service.ShippingService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.PullToRefreshListener;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ExpressConsigneeListActivity extends BaseActivity2 {
	PullToRefreshListView pullListView;
	private ListView listView;
	private ConsigneeAdapter adapter;

	List consignees = new ArrayList();
	Consignee selectedConsignee;

	ConsigneeManager consigneeManager = ConsigneeManager.getInstance();
	AreaService areaService = new AreaService();
	ShippingService shippingService = new ShippingService();

	AppSession appSession = AppSession.getInstance();

	/**
	 * 0 means nothing to repeat, 1 a list load, 2 sending the chosen consignee; onRetry runs the
	 * matching task and then sets it back to 0.
	 */
	int pendingAction = 0;

	ClickListener refreshListener = new ConsigneeRefreshHandler(this);

	private class ConsigneeRefreshHandler extends ClickListener {

		ExpressConsigneeListActivity activity;

		public ConsigneeRefreshHandler(ExpressConsigneeListActivity activity) {
			super(activity);

			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// The list comes from ConsigneeManager, which also keeps it for later openings of this
			// screen.
			return activity.consigneeManager.loadConsignees(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			List list = (List) result.get("consigneeList");
			activity.updateConsignees(list);

			return;
		}

	};

	ClickListener reloadListener = new ConsigneeReloadHandler(this);

	private class ConsigneeReloadHandler extends ClickListener {

		ExpressConsigneeListActivity activity;

		public ConsigneeReloadHandler(ExpressConsigneeListActivity activity) {
			super(activity);

			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Sends the order id with the chosen consignee; selectedConsignee must be set first.
			return activity.shippingService.selectConsignee(activity.appSession.getOrder().getOrderId(), activity.selectedConsignee, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The answer carries the consignee's delivery options under the key
			// "distributionInfo".
			PayInfo info = (PayInfo) result.get("distributionInfo");
			activity.chooseConsignee(info);

			return;
		}

	};

	private ConsigneeSelectListener consigneeSelectListener = new ConsigneeSelectHandler(this);

	private class ConsigneeSelectHandler implements ConsigneeSelectListener {

		ExpressConsigneeListActivity activity;

		public ConsigneeSelectHandler(ExpressConsigneeListActivity activity) {
			this.activity = activity;
		}

		/**
		 * Choosing through the adapter's own control goes the same way as tapping the row.
		 */
		public void consigneeSelected(Consignee consignee) {
			activity.selectedConsignee = consignee;
			activity.pendingAction = 2;
			activity.runTask(activity.reloadListener);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps beyond the entries, such as on rows the list adds itself, are ignored.
			if (position >= consignees.size()) {
				return;
			}

			selectedConsignee = (Consignee) consignees.get(position);
			pendingAction = 2;
			runTask(reloadListener);
		}
	};

	private PullToRefreshListener pullRefreshListener = new ConsigneePullRefreshHandler(this);

	private class ConsigneePullRefreshHandler implements PullToRefreshListener {

		ExpressConsigneeListActivity activity;

		public ConsigneePullRefreshHandler(ExpressConsigneeListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// Marks a list load, so that onRetry, when it runs, reloads the list.
			activity.pendingAction = 1;
			activity.requestRetry();
		}

	}

	@Override
	public void onRetry() {
		switch (pendingAction) {
		case 1:
			runTask(refreshListener);
			break;
		case 2:
			runTask(reloadListener);
			break;
		}

		pendingAction = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consignee_simple_list);

		setHeaderTitle(R.drawable.ms_title_consignee_list);
		setViewState(4);

		pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
		pullListView.setOnRefreshListener(pullRefreshListener);

		listView = (ListView) pullListView.getRefreshableView();
		adapter = new ConsigneeAdapter(this, R.layout.item_consignee, consignees, true);
		adapter.setConsigneeSelectListener(consigneeSelectListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// A list already loaded by the manager is shown at once without a server call.
		if (consigneeManager.isLoaded()) {
			updateConsignees(consigneeManager.getConsignees());
		} else {
			pendingAction = 1;
			runTask(refreshListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After an add or edit the manager's edit state is cleared and the list reloaded from the
		// server.
		if (consigneeManager.isChanged()) {
			consigneeManager.setChanged(false);
			consigneeManager.setEditingConsignee((Consignee) null);
			consigneeManager.setEditMode(false);
			pendingAction = 1;
			runTask(refreshListener);
		}
		// The flag is set once an option has been picked, so this screen closes and the consignee
		// screen below shows the choice.
		if (appSession.isConsigneeChanged()) {
			finish();
		}
	}

	/**
	 * Moves the selected mark from the previous session consignee to the new one before storing
	 * the new one and its options in the session.
	 */
	private void chooseConsignee(PayInfo info) {
		if (appSession.getSelectedConsignee() != null) {
			appSession.getSelectedConsignee().setSelected(Boolean.valueOf(false));
		}
		selectedConsignee.setSelected(Boolean.valueOf(true));
		appSession.setSelectedConsignee(selectedConsignee);
		appSession.getCreditInfo().getPayInfo().setDeliveryOptions(info.getDeliveryOptions());

		Intent intent = new Intent(this, DistributionListActivity.class);
		startActivity(intent);
	}

	/**
	 * The refresh indicator stops and the time is stamped even when the list is empty; a null or
	 * empty list keeps the current entries.
	 */
	private void updateConsignees(List list) {
		pullListView.onRefreshComplete();

		Date now = new Date();
		pullListView.setLastTime(DateUtils.formatDateTime(now));

		if ((list == null) || (list.size() == 0)) {
			return;
		}

		if (appSession.getSelectedConsignee() != null) {
			// Clears every mark, then marks the entry equal to the session's consignee; none is
			// marked when it is not in the list.
			for (Iterator it = list.iterator(); it.hasNext(); ((Consignee) it.next()).setSelected(Boolean.valueOf(false)))
				;
			int index = list.indexOf(appSession.getSelectedConsignee());
			if (index >= 0) {
				((Consignee) list.get(index)).setSelected(Boolean.valueOf(true));
			}
		}

		consignees.clear();
		consignees.addAll(list);
		adapter.notifyDataSetChanged();

		return;
	}

	public void addConsignee(View view) {
		// The manager's edit state is cleared before the detail screen opens; onResume reloads the
		// list if the manager reports a change.
		consigneeManager.setEditingConsignee((Consignee) null);
		consigneeManager.setEditMode(false);
		Intent intent = new Intent(this, ConsigneeDetailActivty.class);
		startActivity(intent);

		return;
	}
}
