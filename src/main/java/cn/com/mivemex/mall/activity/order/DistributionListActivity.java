/*
 * Lists the delivery options stored in the session's pay info and sends the tapped one to the
 * server for the current order. The answer's pay amount and delivery fee are copied into the order
 * and the session, and the chosen option and consignee-changed flag are set, so the screens below
 * pick up the choice when they resume.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.DeliveryOption;
import cn.com.mivemex.mall.model.PayInfo;
import cn.com.mivemex.mall.service.ShippingService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class DistributionListActivity extends BaseActivity2 {

	private DistributionAdapter adapter;

	private ListView listView;

	List items = new ArrayList();

	AppSession appSession = AppSession.getInstance();
	ShippingService shippingService = new ShippingService();

	DeliveryOption selectedOption;
	private PayInfo payInfo;

	/**
	 * Copies the new totals into the order and the session's pay info, then closes; the list
	 * screen below closes on resume when it sees the flag.
	 */
	private void applyDistribution(PayInfo info) {
		appSession.getOrder().setPayAmount(info.getAmountInfo().getPayAmount());
		appSession.getCreditInfo().getPayInfo().getAmountInfo().setPayAmount(info.getAmountInfo().getPayAmount());
		appSession.getCreditInfo().getPayInfo().getAmountInfo().setDeliveryFee(info.getAmountInfo().getDeliveryFee());
		appSession.setSelectedOption(selectedOption);
		appSession.setConsigneeChanged(true);

		finish();
	}

	/**
	 * An empty list keeps the rows already shown rather than clearing them.
	 */
	private void updateItems(List list) {
		if (list.size() == 0) {
			return;
		}

		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped option is kept so that the request and a later retry send the same id.
			selectedOption = (DeliveryOption) items.get(position);
			DistributionListActivity.this.runTask(DistributionListActivity.this.refreshListener);
		}

	};

	ClickListener refreshListener = new DistributionRefreshHandler(this);

	@Override
	public void onRetry() {
		// A retry repeats the request for the last tapped option.
		runTask(refreshListener);
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_distribution_list);

		setHeaderTitle(R.drawable.ms_title_shipping_type2);
		setViewState(4);

		listView = (ListView) findViewById(R.id.distributionOptionList);
		adapter = new DistributionAdapter(this, R.layout.item_distribution_option, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		payInfo = appSession.getCreditInfo().getPayInfo();

		updateItems(payInfo.getDeliveryOptions());
	}

	private class DistributionRefreshHandler extends ClickListener {

		public DistributionRefreshHandler(BaseActivity2 hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Sends the order id with the option id; selectedOption is set by a row tap before
			// this runs.
			return shippingService.selectDistribution(appSession.getOrder().getOrderId(), selectedOption.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			PayInfo info = (PayInfo) result.get("distributionInfo");
			applyDistribution(info);
			return;
		}
	}
}
