/*
 * Lists the pay options of the checkout held in AppSession and writes the one tapped onto the
 * session's order. onCreate copies the checkout's pay-info items into the adapter's backing list.
 * A tap sets the order's pay info string, raises the order-changed flag and closes the screen.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.PayInfo;

public class OrderPayInfoActivity extends BaseActivity2 {

    private PayInfo payInfo;
    List items = new ArrayList();
    private ListView payList;
    private PayInfoAdapter adapter;
    Order order;
    AppSession userManager = AppSession.getInstance();

    
    private AdapterView.OnItemClickListener itemClickListener = new PayInfoItemClickListener(
			this);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903161);
		setTitleImage(2130838010);
		setBackType(4);

		payList = (ListView) findViewById(2131427744);
		adapter = new PayInfoAdapter(this, 2130903160, items);
		payList.setAdapter(adapter);
		payList.setOnItemClickListener(itemClickListener);

		// Both the order and the checkout must already be in AppSession; this screen does not load
		// either one.
		order = userManager.getOrder();
		payInfo = userManager.getCheckout().getPayInfo();
		// Clears and refills the list in place so the adapter, which was given this same list,
		// shows the items.
		items.clear();
		items.addAll(payInfo.getItems());
		adapter.notifyDataSetChanged();
	}

    /**
     * The pay mode tapped becomes the order's.
     */
    private class PayInfoItemClickListener implements AdapterView.OnItemClickListener {
        PayInfoItemClickListener(OrderPayInfoActivity activity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each item is a String that replaces the order's pay info. The changed flag is the
            // same one OrderListActivity checks in onResume.
            order.setPayInfo((String) items.get(position));
            userManager.setOrderChanged(true);
            finish();
        }
    }
}
