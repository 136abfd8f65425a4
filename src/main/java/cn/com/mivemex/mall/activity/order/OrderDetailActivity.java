/*
 * Shows the order that AppSession holds and lets the user pay for it. onCreate sets up the views
 * and the goods list, then runs loadCallback, whose success calls bindOrder. For an unpaid order,
 * bindOrder either fetches a trade number through payCallback or reuses the one already in
 * tradeNo. The top-right button runs cancelCallback when the order is cancelable; that calls
 * orderService.payOrder and passes the answer to handleResult. Otherwise the button starts an
 * Alipay payment on a worker thread, and its result returns through handler on the main looper. A
 * success reported by either Alipay or onActivityResult shows a confirm dialog whose listener
 * reloads the order.
 */
package cn.com.mivemex.mall.activity.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.BaseHelper;
import com.alipay.sdk.app.PayTask;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.StringUtils;
import com.stat.agent.EventAgent;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.service.AreaService;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.util.AlertDialogUtil;
import cn.com.mivemex.mall.util.AlipayUtil;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity2 {

    static final String TAG = OrderDetailActivity.class.getName();

    /**
     * Backing list of the goods adapter built in onCreate. bindOrder refills this same list in
     * place so the adapter sees the new rows.
     */
    List goods = new ArrayList();

    private TextView orderNoText;

    private TextView nameText;

    private TextView timeText;

    private TextView amountText;

    private TextView statusText;

    private TextView payModeText;

    private TextView payInfoText;

    private View memoLayout;

    private TextView memoText;

    private ListView goodsList;

    private OrderAdapter adapter;

    /**
     * The order last bound, set by bindOrder. showPayInfo, payCallback, cancelCallback, startPay
     * and showDeliveryInfo read it, so they need a load to have succeeded first.
     */
    Order order;

    AppSession appSession = AppSession.getInstance();

    ProductManager productManager = ProductManager.getInstance();

    AddressManager addressManager = AddressManager.getInstance();

    OrderService orderService = new OrderService();

    AreaService areaService = new AreaService();

    /**
     * Progress dialog held while Alipay runs. startPay creates it and dismissProgress drops it
     * when the result arrives.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Trade number of an unpaid order, set only by PayInfoLoadCallback. Once it is held, later
     * binds show it without fetching it again.
     */
    private String tradeNo;

    private ClickListener cancelCallback = new OrderCancelCallback(this);

    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultHandler(this);

    /**
     * Acts on the order returned by payOrder. With pay code "00", the order's UnionPay tn is
     * passed to com.unionpay.a_2.a together with this activity. A return of -1, combined with a
     * false result from the second call, opens a result dialog. Any other pay code shows the
     * order's pay message as a plain message.
     */
    private void handleResult(Order order) {
        if (order.getPayCode().equals("00")) {
            int ret = com.unionpay.a_2.a(this, null, null, order.getUnionPayTn(), "00");
            if (ret == -1 && !com.unionpay.a_2.a(this)) {
                showResultDialog(getString(2131493275), this);
            }
        } else {
            showMessage(order.getPayMessage());
        }
    }

    private ClickListener loadCallback = new OrderLoadCallback(this);

    // 支付成功
    CitySelectListener payResultListener = new PaySuccessListener(this);

    /**
     * Shows msg in an alert on context c with a single button. That button only dismisses the
     * dialog and triggers no reload. The two log lines mark entry and exit.
     */
    public void showResultDialog(final String msg, final Context c) {
        Log.i("UPPayDemo", "showResultDialog +++");
        ResultDialogListener okListener = new ResultDialogListener(this);

        AlertDialogUtil.show(
                c,
                null,
                msg,
                getString(2131493028),
                okListener, null, null);
        Log.i("UPPayDemo", "showResultDialog ---");
    }

    /**
     * Stores the order before filling any views, because payCallback and showPayInfo read the
     * field rather than the parameter. A paid order shows its delivery time and pay info. An
     * unpaid order shows the amount due and a fixed pay-mode text.
     */
    private void bindOrder(Order order) {

        this.order = order;

        orderNoText.setText(order.getOrderNo());
        nameText.setText(order.getName());
        timeText.setText(PriceFormatter.formatTime(order.getCreateTime()));
        amountText.setText(getString(2131493246, order.getTotal()
                .getValue()));

        if (order.isPaid()) {
            statusText.setText(getString(2131493247,
                    DateUtils.formatDateTime(order.getDelivery().getTime())));
            payInfoText.setText(order.getPayInfo());
        } else {
            statusText.setText(getString(2131493252,
                    PriceFormatter.formatPrice(order.getPayAmount())));
            payModeText.setText(2131493250);
            // The trade number is fetched once per activity. The first bind of an unpaid order
            // runs payCallback, and any later reload reuses the stored tradeNo.
            if (StringUtils.isEmpty(tradeNo)) {
                execute(payCallback);
            } else {
                showPayInfo(tradeNo);
            }
        }
        memoText.setText(order.getDeliveryNo());
        // The memo row appears only when the delivery number is non-empty; a null or empty number
        // hides it.
        memoLayout.setVisibility(!StringUtils.isNotEmpty(order.getDeliveryNo()) ? View.GONE
                : View.VISIBLE);

        // Clearing and adding into the same list keeps the reference the adapter was given.
        goods.clear();
        goods.addAll(order.getGoods());
        adapter.notifyDataSetChanged();

        // Confirmable orders get the top-right action button and all others lose it. A reload
        // after paying can therefore remove the button.
        if (order.isConfirmable()) {
            showTopRightButton(2130837991,
                    getString(2131493256), android.R.color.white);
        } else {
            hideTopRightButton();
        }
    }

    /**
     * Opens the delivery screen with the bound order's delivery number under the key
     * "delivery_no". It needs an order to have been bound.
     */
    public void showDeliveryInfo(View view) {
        Intent intent = new Intent(this, DeliveryInfoActivity.class);
        intent.putExtra("delivery_no", order.getDeliveryNo());
        startActivity(intent);

    }

    private AdapterView.OnItemClickListener itemClickListener = new OrderGoodsClickListener(this);

    /**
     * Views and the adapter must exist before loadCallback runs, because its success calls
     * bindOrder, which writes to all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903155);
        setTitleImage(2130837998);
        setBackType(5);

        orderNoText = (TextView) findViewById(2131427508);
        nameText = (TextView) findViewById(2131427719);
        timeText = (TextView) findViewById(2131427721);
        amountText = (TextView) findViewById(2131427722);
        statusText = (TextView) findViewById(2131427723);
        payModeText = (TextView) findViewById(2131427726);
        payInfoText = (TextView) findViewById(2131427727);
        memoLayout = findViewById(2131427724);
        memoText = (TextView) findViewById(2131427725);

        goodsList = (ListView) findViewById(2131427728);
        adapter = new OrderAdapter(this, 2130903154, goods,
                mallApp.getImageLoader());
        goodsList.setAdapter(adapter);
        goodsList.setOnItemClickListener(itemClickListener);

        execute(loadCallback);
    }

    private ClickListener payCallback = new PayInfoLoadCallback(
            this);

    /**
     * A cancelable order runs cancelCallback, which calls orderService.payOrder. Every other order
     * goes to the Alipay path in startPay.
     */
    @Override
    public void topRightClick(View v) {
        if (this.order.isCancelable()) {
            execute(this.cancelCallback);
        } else {
            startPay(order);
        }
    }

    /**
     * Joins the trade number and the order's pay info with a space; for example, "T1" and "X" give
     * "T1 X". A null or empty tradeNo clears the text.
     */
    private void showPayInfo(String tradeNo) {
        if (StringUtils.isEmpty(tradeNo)) {
            payInfoText.setText("");
        } else {
            payInfoText.setText(tradeNo + " " + order.getPayInfo());
        }
    }

    /**
     * Reloads the order still held in the session; PaySuccessListener calls this after a payment.
     */
    @Override
    public void loadData() {
        execute(loadCallback);
    }

    /**
     * Compares the "pay_result" extra ignoring case. "success" logs a payOrder event and shows the
     * confirm dialog that reloads the order. "fail" and "cancel" each show their own result
     * dialog. Other values, or a null intent, show nothing. super is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            String result = intent.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                EventAgent.onEvent(this, "payOrder");
                DialogUtil.showConfirm(this, getString(2131493373),
                        getString(2131493272), payResultListener, false);
            } else if (result.equalsIgnoreCase("fail")) {
                showResultDialog(getString(2131493273), this);
            } else if (result.equalsIgnoreCase("cancel")) {
                showResultDialog(getString(2131493274), this);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * progressDialog dismiss
     */
    final void dismissProgress() {
        // Does nothing when no dialog is held. An exception thrown while dismissing is only
        // printed, so the activity keeps running.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start an Alipay payment for the given order
     */
    public void startPay(Order order) {
        // Without Alipay installed, only an info dialog appears. Otherwise the order info is built
        // and AlipayTask starts on a new thread. dismissProgress runs before the new progress
        // dialog is shown, so at most one dialog is held. An exception while building or starting
        // the payment shows a short toast instead.
        if (!AlipayUtil.isAlipayInstalled()) {
            BaseHelper.showDialog(this,
                    getResources().getString(2131493373),
                    getResources().getString(2131493376),
                    2130837871);
        } else {
            try {
                String orderInfo = AlipayUtil.buildOrderInfo(order);
                Runnable payRunnable = new AlipayTask(
                        this, orderInfo);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                dismissProgress();
                progressDialog = BaseHelper.showProgress(this, null,
                        getResources().getString(2131493375), false,
                        true);
            } catch (Exception e) {
                Toast.makeText(this, 2131493371,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the order the session holds and shows it.
     */
    private class OrderLoadCallback extends ClickListener {
        OrderLoadCallback(OrderDetailActivity activity) {
            super(activity);
        }

        protected long execute(ServiceClient client) throws Exception {
            // The order id comes from AppSession, so a caller must place an order there before
            // opening this screen; OrderListActivity does this on a tap.
            return orderService.loadOrder(appSession.getOrder().getOrderId(), client);
        }

        protected void onSuccess(long requestId, Message result) {
            bindOrder((Order) result.get("order"));
        }
    }

    /**
     * Fetches the trade number an unpaid order is paid under.
     */
    private class PayInfoLoadCallback extends ClickListener {
        PayInfoLoadCallback(OrderDetailActivity activity) {
            super(activity);
        }

        protected long execute(ServiceClient client) throws Exception {
            // Uses the bound order field, which bindOrder sets before it runs this callback.
            return orderService.loadPayInfo(order, client);
        }

        protected void onSuccess(long requestId, Message result) {
            tradeNo = (String) result.get("tradeNo");
            showPayInfo(tradeNo);
        }
    }

    /**
     * The top-right button of an order the server still lets go: asks for its UnionPay payment.
     */
    private class OrderCancelCallback extends ClickListener {
        OrderCancelCallback(OrderDetailActivity activity) {
            super(activity);
        }

        protected long execute(ServiceClient client) throws Exception {
            return orderService.payOrder(order, client);
        }

        protected void onSuccess(long requestId, Message result) {
            handleResult((Order) result.get("payment"));
        }
    }

    /**
     * A tapped goods line opens its product.
     */
    private class OrderGoodsClickListener implements AdapterView.OnItemClickListener {
        OrderGoodsClickListener(OrderDetailActivity activity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each goods row is a CartItem. Its gift option becomes the current product before the
            // product screen is opened by class name.
            productManager.setCurrentProduct(((CartItem) goods.get(position)).getGiftOption());
            startActivity(new Intent().setClassName(OrderDetailActivity.this,
                    "cn.com.mivemex.mall.activity.product.ProductInfoActivity"));
        }
    }

    /**
     * Pays through Alipay off the main thread and hands the answer to handler.
     */
    private class AlipayTask implements Runnable {
        private String orderInfo;

        AlipayTask(OrderDetailActivity activity, String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void run() {
            // PayTask.pay blocks until Alipay returns, which is why it runs off the main thread.
            // The raw result string is posted to handler as what 1.
            String result = new PayTask(OrderDetailActivity.this).pay(orderInfo, true);
            handler.obtainMessage(1, result).sendToTarget();
        }
    }

    /**
     * Alipay's answer: status 9000 is paid, 6001 cancelled, anything else failed.
     */
    private class PayResultHandler extends Handler {
        PayResultHandler(OrderDetailActivity activity) {
            super(Looper.getMainLooper());
        }

        public void handleMessage(android.os.Message msg) {
            // Drops the progress dialog first, whatever the outcome. The status is found by
            // substring search in the raw result text.
            dismissProgress();
            String result = (String) msg.obj;
            if (result.contains("resultStatus={9000}")) {
                EventAgent.onEvent(OrderDetailActivity.this, "payOrder");
                DialogUtil.showConfirm(OrderDetailActivity.this, getString(R.string.pay_tip_title),
                        getString(R.string.pay_success), payResultListener, false);
            } else if (result.contains("resultStatus={6001}")) {
                showResultDialog(getString(R.string.pay_cancelled), OrderDetailActivity.this);
            } else {
                showResultDialog(getString(R.string.pay_failed), OrderDetailActivity.this);
            }
        }
    }

    /**
     * After a payment the order is loaded again to show it paid.
     */
    private class PaySuccessListener implements CitySelectListener {
        PaySuccessListener(OrderDetailActivity activity) {
        }

        public void citySelected(boolean confirmed) {
            // Reloads whether confirmed is true or false, so closing the success dialog in either
            // way refreshes the order.
            loadData();
        }
    }

    /**
     * Button listener for showResultDialog; it only closes the dialog.
     */
    private class ResultDialogListener implements DialogInterface.OnClickListener {
        ResultDialogListener(OrderDetailActivity activity) {
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
