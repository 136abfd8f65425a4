/*
 * Lists the delivery ticks on the session order and lets the user add one by recipient name and
 * tick number, or delete one from its row. Both actions go through setPendingMode, which stores
 * the mode and runs prepareCallback. That callback queries the cart count, then applyPendingMode
 * runs checkCallback or deleteCallback. Their results update the session delivery discount, the
 * order amount and the tick list, and the same list is handed to both the order and the cart.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.CouponChoice;
import cn.com.mivemex.mall.model.DeliveryTick;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.DeliveryTickService;
import cn.com.mivemex.mall.manager.AppSession;
import com.syledex.android.task.ClickListener;

public class OrderDeliveryTickActivity extends BaseActivity2 {
    String recipientName;
    String tickNumber;
    private List<DeliveryTick> ticks;
    DeliveryTickService tickService;
    CartService loadingHelper;
    private AppSession appSession;
    ShoppingCart cart;
    /**
     * Tick that the next mode 2 delete works on; it is set when a row's delete button is pressed.
     */
    DeliveryTick selectedTick;
    /**
     * 1 or 2, kept so onRetry can repeat the last action.
     */
    private int pendingMode;
    private EditText recipientInput;
    private EditText tickInput;
    private ListView tickList;
    private DeliveryTickAdapter tickAdapter;
    private Order order;

    public OrderDeliveryTickActivity() {
        ticks = new ArrayList<DeliveryTick>();
        tickService = new DeliveryTickService();
        loadingHelper = new CartService();
        appSession = AppSession.getInstance();
        cart = ShoppingCart.getInstance();
    }

    private DeliveryTickListener adapterListener = new DeliveryTickListener() {
        public void deleteDeliveryTick(DeliveryTick tick) {
            selectedTick = tick;
            setPendingMode(2);
        }
    };

    /**
     * Takes the new discount and amount from the delete result, then drops selectedTick from the
     * list by equals and hands the list to the order and the cart again.
     */
    private void removeTick(CouponChoice choice) {
        appSession.getCreditInfo().getSettlement().getAmounts().setDeliveryDiscount(choice.getDeliveryDiscount());
        order.setAmount(choice.getOrderAmount());
        ticks.remove(selectedTick);
        tickAdapter.notifyDataSetChanged();
        order.setDeliveryTicks(ticks);
        cart.setDeliveryTicks(ticks);
    }

    /**
     * Builds the tick from the name and number stored before the check plus the value returned,
     * appends it, and clears both inputs for the next entry.
     */
    private void checkDeliveryTick(CouponChoice choice) {
        DeliveryTick tick = new DeliveryTick();
        tick.setRecipientName(recipientName);
        tick.setTickNumber(tickNumber);
        tick.setValue(choice.getTickValue());
        appSession.getCreditInfo().getSettlement().getAmounts().setDeliveryDiscount(choice.getDeliveryDiscount());
        ticks.add(tick);
        tickAdapter.notifyDataSetChanged();
        order.setDeliveryTicks(ticks);
        order.setAmount(choice.getOrderAmount());
        cart.setDeliveryTicks(ticks);
        recipientInput.setText("");
        tickInput.setText("");
    }

    final void setPendingMode(int mode) {
        pendingMode = mode;
        runTask(prepareCallback);
    }

    // Mode 1 checks a newly entered tick, mode 2 deletes the selected one.
    final void applyPendingMode() {
        if (pendingMode == 1) {
            runTask(checkCallback);
        } else if (pendingMode == 2) {
            runTask(deleteCallback);
        }
    }

    private ClickListener prepareCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            loadingHelper.queryCartCount(appSession.getCreditInfo());
            applyPendingMode();
        }
    };

    private ClickListener checkCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            checkDeliveryTick(tickService.checkDeliveryTick(order, recipientName, tickNumber));
        }
    };

    private ClickListener deleteCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            removeTick(tickService.deleteDeliveryTick(order, selectedTick));
        }
    };

    /**
     * Starts from the cart's ticks, so ticks added earlier reappear. The order is flagged as
     * changed every time the screen opens.
     */
    private void loadTicks() {
        ticks.clear();
        ticks.addAll(cart.getDeliveryTicks());
        tickAdapter.notifyDataSetChanged();
        order.setDeliveryTicks(ticks);
        appSession.setOrderChanged(true);
    }

    public void checkDeliveryTick(View view) {
        recipientName = recipientInput.getText().toString();
        tickNumber = tickInput.getText().toString();
        // The name is checked before the number, and the focus goes to whichever field is missing.
        if (recipientName.length() == 0) {
            recipientInput.requestFocus();
            showMessage(R.string.order_no_recipient_name);
        } else if (tickNumber.length() == 0) {
            showMessage(R.string.order_no_tick_number);
            tickInput.requestFocus();
        } else {
            // Duplicates are found with DeliveryTick.equals against a tick that carries only the
            // recipient name.
            DeliveryTick tick = new DeliveryTick();
            tick.setRecipientName(recipientName);
            int index = ticks.indexOf(tick);
            if (index >= 0) {
                showMessage(R.string.order_code_already_checked);
                recipientInput.requestFocus();
            } else {
                setPendingMode(1);
            }
        }
    }

    @Override
    public void onRetry() {
        // Repeats the last mode, including the cart count query in prepareCallback.
        setPendingMode(pendingMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_delivery_tick);
        setTitleImage(R.drawable.view_title_order_delivery_tick);
        setNavigationMode(4);
        recipientInput = (EditText) findViewById(R.id.recipient_name);
        tickInput = (EditText) findViewById(R.id.tick_number);
        tickList = (ListView) findViewById(R.id.order_delivery_ticks);
        tickAdapter = new DeliveryTickAdapter(this, R.layout.consignee_list_row, ticks);
        tickList.setAdapter(tickAdapter);
        tickAdapter.setOnDeleteListener(adapterListener);
        order = appSession.getOrder();
        // loadTicks writes to the order, so the order field must be set on the line before.
        loadTicks();
    }

    /**
     * Hears the delete button of a tick row.
     */
    interface DeliveryTickListener {
        void deleteDeliveryTick(DeliveryTick tick);
    }
}
