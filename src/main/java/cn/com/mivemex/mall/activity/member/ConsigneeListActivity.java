/*
 * Lists the member's consignees from ConsigneeManager, with pull to refresh. They are loaded
 * through the manager on first use and taken from its cache after that. A tap opens
 * ConsigneeDetailActivty in edit mode and addConsignee opens it in add mode. When the detail
 * screen finishes with the changed flag, onResume applies the add, replacement or removal to both
 * the shown list and the manager's list, then resets the shared selection state.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ConsigneeManager;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.service.AreaService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.PullToRefreshListener;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class ConsigneeListActivity extends BaseActivity2 {
	PullToRefreshListView refreshListView;

	private ListView listView;

	/**
	 * Kept separately from the manager's consignees. onResume changes both lists at the same
	 * index, so their order must match.
	 */
	List items = new ArrayList();

	ConsigneeManager consigneeManager = ConsigneeManager.getInstance();

	private ConsigneeAdapter adapter;

	AreaService consigneeService = new AreaService();

	ClickListener loadCallback = new ConsigneeListCallback(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ConsigneeItemClickListener(this);
	
	private PullToRefreshListener refreshListener = new ConsigneeRefreshListener(
			this);

	/**
	 * The pull indicator is always stopped and stamped with the current time, even when the load
	 * brings nothing. A null or empty result keeps the rows already shown.
	 */
	private void refreshList(List objects) {
		refreshListView.onRefreshComplete();
		Date curDate = new Date();
		String str = DateUtils.formatDateTime(curDate);
		refreshListView.setLastTime(str);
		if (objects != null && objects.size() != 0) {
			items.clear();
			items.addAll(objects);
			adapter.notifyDataSetChanged();
		}
	}

	public void addConsignee(View view) {
		// A null selection makes ConsigneeDetailActivty start blank, and edit mode false makes
		// onResume append the result.
		consigneeManager.setSelectedConsignee(null);
		consigneeManager.setEditMode(false);
		Intent intent = new Intent(this, ConsigneeDetailActivty.class);
		this.startActivity(intent);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.consignee_list);
		setTitleImage(R.drawable.gp_consignee_small_icon);
		this.setBarMode(5);
		refreshListView = ((PullToRefreshListView) findViewById(R.id.consignee_list2));
		refreshListView.setOnRefreshListener(refreshListener);
		listView = (ListView) refreshListView.getRefreshableView();
		adapter = new ConsigneeAdapter(this, R.layout.consignee_item, items,
				false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Once the manager has loaded, its cached list is shown without a request.
		if (consigneeManager.isLoaded()) {
			refreshList(consigneeManager.getConsignees());
		} else {
			execute(loadCallback);
		}
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Example edit: a row is tapped, saved in the detail screen, and that screen sets the
		// selected consignee and changed. Here edit mode is true and deleted is false, so indexOf
		// finds the entry by Consignee's equals and both lists get the new one at that index. A
		// result of -1 changes neither list. In add mode the consignee is appended to both lists.
		if (consigneeManager.isChanged()) {
			consigneeManager.setChanged(false);
			Consignee consignee = consigneeManager.getSelectedConsignee();
			if (consigneeManager.isEditMode()) {
				if (consigneeManager.isDeleted()) {
					items.remove(consignee);
					consigneeManager.getConsignees().remove(consignee);
					consigneeManager.setDeleted(false);
				} else {
					int idx = items.indexOf(consignee);
					if (idx >= 0 && idx < items.size()) {
						items.set(idx, consignee);
						consigneeManager.getConsignees().set(idx, consignee);
					}
				}
			} else {
				items.add(consignee);
				consigneeManager.getConsignees().add(consignee);
			}
			// Cleared so the next opening of the detail screen starts from a known state.
			consigneeManager.setSelectedConsignee(null);
			consigneeManager.setEditMode(false);
			adapter.notifyDataSetChanged();
		}
	}

	private class ConsigneeListCallback extends ClickListener {

		ConsigneeListActivity activity;

		public ConsigneeListCallback(ConsigneeListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// loadConsignees fills the manager, so onSuccess reads the list from the manager
			// rather than from the message.
			return activity.consigneeManager.loadConsignees(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.refreshList(activity.consigneeManager.getConsignees());
		}
	}

	private class ConsigneeRefreshListener implements PullToRefreshListener {

		ConsigneeListActivity activity;

		public ConsigneeRefreshListener(ConsigneeListActivity activity) {
			this.activity = activity;
		}

		/**
		 * A pull reruns the same load, and refreshList stops the indicator when it returns.
		 */
		public void onRefresh() {
			activity.execute(activity.loadCallback);
		}
	}

	/**
	 * Opens the consignee in the detail screen for editing.
	 */
	private class ConsigneeItemClickListener implements AdapterView.OnItemClickListener {

		ConsigneeListActivity activity;

		public ConsigneeItemClickListener(ConsigneeListActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.consigneeManager.setSelectedConsignee((Consignee) activity.items.get(position));
			// Edit mode makes onResume replace or remove this entry instead of appending one.
			activity.consigneeManager.setEditMode(true);
			activity.startActivity(new Intent(activity, ConsigneeDetailActivty.class));
		}
	}
}
