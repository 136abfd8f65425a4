/*
 * Cancels the session order using a reason the user types. deleteOrder checks that the reason is
 * not empty, stores it and runs deleteCallback. That callback passes the order and the reason to
 * removeOrder, clears the session order and closes the screen.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.manager.AppSession;
import com.syledex.android.task.ClickListener;

public class OrderDeleteActivity extends BaseActivity2{
    AppSession appSession;
    OrderService orderService;
    private TextView orderIdView;
    private EditText reasonInput;
    Order order;
    String reason;

    public OrderDeleteActivity() {
        appSession = AppSession.getInstance();
        orderService = new OrderService();
    }

    private ClickListener deleteCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            // The session order is cleared only after removeOrder has been given it.
            orderService.removeOrder(order, reason);
            appSession.setOrder((Order) null);
            finish();
        }
    };

    private void showOrderId() {
        orderIdView.setText(order.getOrderNo());
    }

    public void deleteOrder(View view) {
        String text = reasonInput.getText().toString();
        // An empty reason keeps the screen open and moves the focus to the input.
        if (text.length() == 0) {
            showMessage(R.string.order_no_delete_reason);
            reasonInput.requestFocus();
        } else {
            reason = text;
            runTask(deleteCallback);
        }
    }

    @Override
    public void onRetry() {
        // A retry reads the input again, so any edit made in the meantime is used.
        deleteOrder(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_delete);
        setTitleImage(R.drawable.view_title_order_delete);
        setNavigationMode(5);
        orderIdView = (TextView) findViewById(R.id.order_id);
        reasonInput = (EditText) findViewById(R.id.delete_reason);
        order = appSession.getOrder();
        showOrderId();
    }
}
