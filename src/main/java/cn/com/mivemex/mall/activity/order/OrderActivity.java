/*
 * Shows the session's pending order as a checkout summary and lets the user submit or cancel it.
 * Each child screen started from here (consignee, payment, memo, coupon, credit and delivery
 * ticks) works on the order held by AppSession. onResume redraws everything from that order
 * through showOrder, which fills the price rows and the label of each choice button. Submitting
 * first checks the consignee, the ID number for a type 2 consignee and the payment mode, then runs
 * submitCallback. Cancelling runs deleteCallback from the confirm dialog, and both callbacks
 * finish the screen after changing the session order.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.model.DeliveryTick;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.PriceFormatter;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.StringUtils;

import java.util.List;

public class OrderActivity extends BaseActivity2{
    /**
     * Session state read on every draw: the pending order, its settlement amounts and the
     * order-changed flag.
     */
    AppSession appSession;
    OrderService orderService;
    ShoppingCart cart;
    /**
     * Used here only to query the cart count again after an order has been placed.
     */
    CartService loadingHelper;

    public OrderActivity() {
        appSession = AppSession.getInstance();
        orderService = new OrderService();
        cart = ShoppingCart.getInstance();
        loadingHelper = new CartService();
    }

    private TextView productPriceView;
    private TextView discountView;
    private TextView couponDiscountView;
    private TextView freightView;
    private TextView creditDeductionView;
    private TextView payableView;
    private Button consigneeButton;
    private Button payInfoButton;
    private Button deliveryGiftButton;
    private Button couponButton;
    private Button creditButton;
    private Button memoButton;
    private TextView totalPriceView;
    private View collapsedView;
    private View expandedView;

    /**
     * Picks the delivery-tick button label. With no ticks attached, or a null list, it shows the
     * plain label. Otherwise it shows the label, a full-width colon and the fee text built from
     * deliveryFee, which showOrder passes as the order's delivery-tick discount.
     */
    private void updateDeliveryGift(List<DeliveryTick> deliveryTicks,
                                    int deliveryFee) {
        if (deliveryTicks == null || deliveryTicks.size() == 0) {
            deliveryGiftButton.setText(R.string.order_delivery_tick);
        } else {
            String fee = getString(R.string.order_delivery_tick_fee, PriceFormatter.formatDiscount(deliveryFee));
            String text = String.format("%1$s：%2$s", getString(R.string.order_delivery_tick), fee);
            deliveryGiftButton.setText(text);
        }
    }

    /**
     * A memo that StringUtils.isEmpty rejects shows the bare label; any other memo follows the
     * label after the colon.
     */
    private void updateMemo(String memo) {
        if (StringUtils.isEmpty(memo)) {
            memoButton.setText(R.string.order_memo);
        } else {
            String text = String.format("%1$s：%2$s", getString(R.string.order_memo), memo);
            memoButton.setText(text);
        }
    }

    /**
     * Zero credit shows the bare label. Otherwise the fee string gets two values: the raw credit
     * count and its PriceFormatter.formatCredit form, so 350 used credits fill both placeholders
     * from 350.
     */
    private void updateCredit(int useCredit) {
        if (useCredit == 0) {
            creditButton.setText(R.string.order_use_credit);
        } else {
            String fee = getString(R.string.order_use_credit_fee, useCredit, PriceFormatter.formatCredit(useCredit));
            String text = String.format("%1$s：%2$s", getString(R.string.order_use_credit), fee);
            creditButton.setText(text);
        }
    }

    /**
     * Button 1 confirms the cancellation and runs deleteCallback. Button 2 does nothing, so the
     * order stays as it is.
     */
    private CitySelectListener confirmListener = new CitySelectListener() {
        public void button2Selected(Dialog dialog) {
        }

        public void button1Selected(Dialog dialog) {
            runTask(deleteCallback);
        }
    };

    /**
     * Asks before cancelling; the order is deleted only through confirmListener.
     */
    final void showConfirmDialog() {
        DialogUtil.showConfirmDialog(this,
                getString(R.string.order_confirm_title),
                getString(R.string.order_confirm_content), confirmListener);
    }

    /**
     * A null consignee shows the choose prompt. Type 2 (abroad, which needs an ID number) gets the
     * global tag, and any other type gets the domestic tag.
     */
    private void showConsignee(Consignee consignee) {
        if (consignee == null) {
            consigneeButton.setText(getString(R.string.order_choose_consignee));
        } else {
            int field;
            if (consignee.getType() != 2) {
                field = R.string.order_domestic_tag;
            } else {
                field = R.string.order_global_tag;
            }
            String tag = getString(field);
            String name = consignee.getName();
            StringBuilder b = new StringBuilder();
            b.append(getString(R.string.order_choose_consignee)).append("：").append(name).append(" ").append(tag);
            consigneeButton.setText(b.toString());
        }
    }

    private void showCoupon(Coupon coupon) {
        if (coupon == null) {
            couponButton.setText(R.string.order_use_coupon);
        } else {
            couponButton.setText(String.format("%1$s：%2$s", getString(R.string.order_use_coupon), coupon.getDescription()));
        }
    }

    private void showOrder(Order order) {
        // A missing order can't be drawn, so the screen reports it and closes instead of leaving
        // empty rows.
        if (order == null) {
            showMessage(R.string.order_exception);
            finish();
        } else {
            productPriceView.setText(PriceFormatter.formatPrice(order.getProductPrice()));
            discountView.setText("-" + PriceFormatter.formatPrice(order.getDeliveryTickDiscount()));
            // The coupon discount row reads the settlement amounts kept in the session, not the
            // order, so it shows whatever the coupon screen last wrote there.
            couponDiscountView.setText("-" + PriceFormatter.formatPrice(appSession.getCreditInfo().getSettlement().getAmounts().getDiscount()));
            creditDeductionView.setText("-" + PriceFormatter.formatPrice(order.getUsedCredit()));
            freightView.setText("+" + PriceFormatter.formatPrice(order.getFreight()));
            // The bottom total copies the already formatted payable text, so the two rows always
            // match.
            payableView.setText(PriceFormatter.formatPrice(order.getAmount() + order.getFreight() - order.getUsedCredit()));
            totalPriceView.setText(payableView.getText());
            // The payment button shows the bare prompt until pay info is set, then appends the pay
            // info's string form.
            if (order.getPayInfo() == null) {
                payInfoButton.setText(getString(R.string.order_choose_pay_mode));
            } else {
                payInfoButton.setText(String.format("%1$s：%2$s", getString(R.string.order_choose_pay_mode), order.getPayInfo()));
            }
            // Each choice button is redrawn by its own helper, which falls back to the bare label
            // for a null or empty value.
            showConsignee(order.getConsignee());
            updateDeliveryGift(order.getDeliveryTicks(), order.getDeliveryTickDiscount());
            showCoupon(order.getCoupon());
            updateCredit(order.getUsedCredit());
            updateMemo(order.getMemo());
        }
    }

    /**
     * Only a placed order replaces the session order, empties the cart and closes this screen. A
     * null result leaves the order and the cart as they were, so the user can submit again.
     */
    private ClickListener submitCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            // createOrder receives the session order and returns either the placed order or null.
            Order order = orderService.createOrder(appSession.getOrder());
            if (order != null) {
                appSession.setOrder(order);
                cart.clear();
                loadingHelper.queryCartCount(appSession.getCreditInfo());
                finish();
            }
        }
    };

    /**
     * deleteOrder is given the session order before the session is cleared, so no screen reads the
     * cancelled order afterwards.
     */
    ClickListener deleteCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            orderService.deleteOrder(appSession.getOrder());
            appSession.setOrder((Order) null);
            finish();
        }
    };

    /**
     * Shows the short header and hides the detail block. expandOrderInfo does the reverse, so
     * after either call exactly one of the two is visible.
     */
    public void collapseOrderInfo(View view) {
        collapsedView.setVisibility(View.VISIBLE);
        expandedView.setVisibility(View.GONE);
    }

    public void expandOrderInfo(View view) {
        collapsedView.setVisibility(View.GONE);
        expandedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        // A retry repeats the full validation in submitOrder rather than running the task
        // directly; the view argument is not read, so null is passed.
        submitOrder(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        setTitleImage(R.drawable.view_title_order);
        setNavigationMode(4);
        productPriceView = (TextView) findViewById(R.id.order_product_price);
        discountView = (TextView) findViewById(R.id.order_discount);
        couponDiscountView = (TextView) findViewById(R.id.order_coupon_discount);
        freightView = (TextView) findViewById(R.id.order_freight);
        creditDeductionView = (TextView) findViewById(R.id.order_credit_deduction);
        payableView = (TextView) findViewById(R.id.order_payable);
        consigneeButton = (Button) findViewById(R.id.order_choose_consignee);
        payInfoButton = (Button) findViewById(R.id.order_choose_pay_mode);
        deliveryGiftButton = (Button) findViewById(R.id.order_delivery_tick);
        couponButton = (Button) findViewById(R.id.order_use_coupon);
        creditButton = (Button) findViewById(R.id.order_use_credit);
        memoButton = (Button) findViewById(R.id.order_memo);
        collapsedView = findViewById(R.id.order_info_head);
        expandedView = findViewById(R.id.order_info_detail);
        totalPriceView = (TextView) findViewById(R.id.order_submit_goods_total);
        // The submit bar is made visible before the first draw of the order.
        findViewById(R.id.order_submit_bar).setVisibility(View.VISIBLE);
        // The order is drawn here and again in onResume, which runs after every onCreate.
        showOrder(appSession.getOrder());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The changed flag is reset here, but the order is redrawn whether or not the flag was
        // set, so edits made on any child screen appear.
        if (appSession.isOrderChanged()) {
            appSession.setOrderChanged(false);
        }
        showOrder(appSession.getOrder());
    }

    /**
     * Each of these select and use methods only starts its child screen. The result comes back
     * through the session order and is shown in onResume.
     */
    public void selectConsignee(View view) {
        Intent intent = new Intent(this, ConsigneeActivity.class);
        startActivity(intent);
    }

    public void selectPayInfo(View view) {
        Intent intent = new Intent(this, OrderPayInfoActivity.class);
        startActivity(intent);
    }

    public void setMemo(View view) {
        Intent intent = new Intent(this, OrderMemoActivity.class);
        startActivity(intent);
    }

    public void submitOrder(View view) {
        // The checks run in this order, so the user sees one message at a time: a missing
        // consignee, then a missing ID number for a type 2 consignee, then a missing payment mode.
        // The session order must be non-null here.
        if (appSession.getOrder().getConsignee() == null) {
            showMessage(R.string.order_no_consignee);
        } else if (appSession.getOrder().getConsignee().getType() == 2 && appSession.getOrder().getIdNumber() == null) {
            showMessage(R.string.order_no_user_pid);
        } else if (appSession.getOrder().getPayInfo() == null) {
            showMessage(R.string.order_no_pay_mode);
        } else {
            // Only an order that passes all three checks reaches submitCallback.
            runTask(submitCallback);
        }
    }

    public void useCoupon(View view) {
        Intent intent = new Intent(this, OrderCouponActivity.class);
        startActivity(intent);
    }

    public void useCredit(View view) {
        Intent intent = new Intent(this, OrderCreditActivity.class);
        startActivity(intent);
    }

    public void useDeliveryTick(View view) {
        Intent intent = new Intent(this, OrderDeliveryTickActivity.class);
        startActivity(intent);
    }
}
