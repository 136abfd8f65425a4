/*
 * Lets the user apply one coupon to the session order or remove it, or keep the gift tab instead.
 * Every server action goes through setCouponMode, which stores a mode and runs modeCallback. That
 * callback queries the cart count, then confirmCouponSelection runs the callback for the mode,
 * whose result goes to loadCoupons, applyCoupon or removeCoupon. These write the new order amount
 * and the coupon and delivery discounts into the session, keep the coupons list, selectedIndex and
 * the adapter in step, and redraw the summary. The coupons and gifts lists are the ones given to
 * the adapters, so they are refilled in place and followed by notifyDataSetChanged.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.Coupon;
import cn.com.mivemex.mall.model.CouponChoice;
import cn.com.mivemex.mall.model.CouponItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.CouponService;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.PriceFormatter;
import com.syledex.android.task.ClickListener;

public class OrderCouponActivity extends BaseActivity2 {
    CouponService couponService;
    CartService cartService;
    List<Coupon> coupons;
    /**
     * Position in coupons of the selected coupon, or -1 when none is selected. applyCoupon,
     * loadCoupons and removeCoupon keep it in step with the rows' selected flags.
     */
    int selectedIndex;
    /**
     * Code sent by the next mode 2 check, taken either from the input box or from a tapped row.
     */
    String couponCode;
    private Order order;
    /**
     * True only while a code typed by the user is being checked. applyCoupon uses it to append a
     * new row instead of selecting an existing one, and then resets it.
     */
    private boolean checking;
    /**
     * 1, 2 or 3, as read by confirmCouponSelection.
     */
    private int couponMode;
    private ListView giftList;
    private GiftAdapter giftAdapter;
    private View giftContainer;
    private RadioButton giftRadio;
    private RadioButton couponRadio;
    private View giftEmptyView;
    private View couponPanel;
    private TextView productPriceView;
    private TextView discountView;
    private TextView couponDiscountView;
    private TextView freightView;
    private TextView payableView;
    private EditText couponInput;
    private ListView couponList;
    private CouponAdapter couponAdapter;
    private AppSession appSession;
    ShoppingCart cart;
    private List<CartItem> gifts;
    /**
     * 1 for the gift tab, 2 for the coupon tab, and -1 before restoreSelection runs.
     */
    private int selectedTab = -1;

    public OrderCouponActivity() {
        couponService = new CouponService();
        cartService = new CartService();
        coupons = new ArrayList<Coupon>();
        selectedIndex = -1;
        appSession = AppSession.getInstance();
        cart = ShoppingCart.getInstance();
        gifts = new ArrayList<CartItem>();
    }

    /**
     * Turns a check result into session state. A typed code becomes a new row at the end: with
     * three rows and row 1 selected, row 1 is cleared and the new coupon takes index 3. It is also
     * stored in the cart's coupon list, so loadCoupons brings it back. A tapped row is looked up
     * with Coupon.equals against a coupon holding only the code and value.
     */
    private void applyCoupon(CouponChoice choice) {
        Coupon coupon = new Coupon();
        coupon.setCode(couponCode);
        coupon.setValue(choice.getCouponValue());
        order.setAmount(choice.getOrderAmount());
        appSession.getCreditInfo().getSettlement().getAmounts().setCouponDiscount(choice.getCouponDiscount());
        appSession.getCreditInfo().getSettlement().getAmounts().setDeliveryDiscount(choice.getDeliveryDiscount());
        if (checking) {
            coupon.setDescription(getString(R.string.order_method_check_success, PriceFormatter.formatDiscount(choice.getCouponValue())));
            couponInput.setText("");
            coupon.setSelected(true);
            if (selectedIndex != -1) {
                coupons.get(selectedIndex).setSelected(false);
            }
            selectedIndex = coupons.size();
            coupons.add(coupon);
            order.setCoupon(coupon);
            cart.addCoupon(coupon);
        } else if (selectedIndex == -1) {
            // If no row matches, the amounts above are still applied, but no coupon is selected.
            int index = coupons.indexOf(coupon);
            if (index >= 0) {
                Coupon item = coupons.get(index);
                item.setSelected(true);
                selectedIndex = index;
                order.setCoupon(item);
            }
        } else {
            int index = coupons.indexOf(coupon);
            if (index >= 0) {
                coupons.get(selectedIndex).setSelected(false);
                Coupon item = coupons.get(index);
                item.setSelected(true);
                selectedIndex = index;
                order.setCoupon(item);
            }
        }
        // These steps follow every branch: refresh the list, end checking, flag the session order
        // as changed and redraw the summary.
        couponAdapter.notifyDataSetChanged();
        checking = false;
        appSession.setOrderChanged(true);
        refreshSummary();
    }

    /**
     * Rebuilds the list as the server coupons followed by the coupons kept in the cart. With no
     * server coupons, only the cart ones are shown and no selection is restored. Otherwise the row
     * equal to the order's coupon is marked selected and its position is stored in selectedIndex.
     */
    private void loadCoupons(List<Coupon> loaded) {
        coupons.clear();
        if (loaded == null || loaded.size() == 0) {
            coupons.addAll(cart.getCoupons());
            couponAdapter.notifyDataSetChanged();
        } else {
            coupons.addAll(loaded);
            coupons.addAll(cart.getCoupons());
            if (order.getCoupon() != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    Coupon coupon = coupons.get(i);
                    if (coupon.equals(order.getCoupon())) {
                        coupon.setSelected(true);
                        selectedIndex = i;
                    } else {
                        coupon.setSelected(false);
                    }
                }
            }
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels the selected coupon. selectedIndex is at least 0 here, because both paths into
     * showGiftsOnly require a selection: selectGift(View) checks it, and a row tap matches it with
     * a non-negative position.
     */
    private void removeCoupon(CouponChoice choice) {
        order.setAmount(choice.getOrderAmount());
        appSession.getCreditInfo().getSettlement().getAmounts().setCouponDiscount(choice.getCouponDiscount());
        appSession.getCreditInfo().getSettlement().getAmounts().setDeliveryDiscount(choice.getDeliveryDiscount());
        coupons.get(selectedIndex).setSelected(false);
        selectedIndex = -1;
        couponAdapter.notifyDataSetChanged();
        order.setCoupon((Coupon) null);
        appSession.setOrderChanged(true);
        refreshSummary();
    }

    final void checkCoupon() {
        setCouponMode(2);
    }

    /**
     * Because every mode change goes through modeCallback, the cart count is queried before each
     * coupon action.
     */
    private void setCouponMode(int mode) {
        couponMode = mode;
        runTask(modeCallback);
    }

    private ClickListener modeCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            cartService.queryCartCount(appSession.getCreditInfo());
            confirmCouponSelection();
        }
    };

    /**
     * Collects gifts from two sources. First come the names from the session cart's gift info,
     * each wrapped in a new CartItem whose GiftOption carries only the name. Then come the cart
     * items marked as gifts.
     */
    private void loadGiftList() {
        List<CartItem> cartItems = new ArrayList<CartItem>();
        List<CouponItem> couponItems = appSession.getCreditInfo().getCart().getGiftInfo().getItems();
        for (CouponItem item : couponItems) {
            CartItem cartItem = new CartItem();
            GiftOption option = new GiftOption();
            option.setName(item.getName());
            cartItem.setGiftOption(option);
            cartItems.add(cartItem);
        }

        List<CartItem> items = cart.getItems();
        for (CartItem item : items) {
            if (item.isGift()) {
                cartItems.add(item);
            }
        }

        if (cartItems.size() > 0) {
            gifts.clear();
            gifts.addAll(cartItems);
            giftContainer.setVisibility(View.VISIBLE);

        } else {
            // With no gifts at all, the gift container and the empty tip are hidden and the coupon
            // panel is shown, since the gift tab has nothing to offer.
            gifts.clear();
            giftContainer.setVisibility(View.GONE);
            giftEmptyView.setVisibility(View.GONE);
            couponPanel.setVisibility(View.VISIBLE);
        }
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the coupon tab when the order already has a coupon, and the gift tab otherwise. With
     * no gifts, the tab is set to 2 without touching the radios, which matches the coupon panel
     * that loadGiftList left visible.
     */
    private void restoreSelection() {
        if (gifts.size() > 0) {
            if (order.getCoupon() != null) {
                selectCoupon();
                selectedTab = 2;
            } else {
                selectGift();
                selectedTab = 1;
            }
        } else {
            selectedTab = 2;
        }
    }

    /**
     * The tab methods keep both radios, the gift list and the coupon panel consistent with
     * selectedTab.
     */
    final void selectCoupon() {
        selectedTab = 2;
        giftRadio.setChecked(false);
        couponRadio.setChecked(true);
        giftList.setVisibility(View.GONE);
        couponPanel.setVisibility(View.VISIBLE);
    }

    private void selectGift() {
        selectedTab = 1;
        giftRadio.setChecked(true);
        couponRadio.setChecked(false);
        giftList.setVisibility(View.VISIBLE);
        couponPanel.setVisibility(View.GONE);
    }

    private void showGifts() {
        setCouponMode(1);
    }

    final void showGiftsOnly() {
        setCouponMode(3);
    }

    // Mode 1 loads the coupon list, 2 checks the entered coupon, 3 cancels the selected one.
    final void confirmCouponSelection() {
        if (couponMode == 1) {
            runTask(giftsCallback);
        } else if (couponMode == 2) {
            runTask(couponCallback);
        } else if (couponMode == 3) {
            runTask(giftsOnlyCallback);
        }
    }

    private ClickListener giftsCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            // The queryCoupons result may be null or empty; loadCoupons handles both by showing
            // only the cart's coupons.
            loadCoupons(couponService.queryCoupons(appSession.getCreditInfo()));
        }
    };

    private ClickListener couponCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            applyCoupon(couponService.checkCoupon(order, couponCode));
        }
    };

    private ClickListener giftsOnlyCallback = new ClickListener() {
        public ViewGroup getContainer() {
            return (ViewGroup) findViewById(R.id.msg);
        }

        public Handler getHandler() {
            return handler;
        }

        public void action() {
            removeCoupon(couponService.cancelCoupon(order));
        }
    };

    /**
     * Payable is amount plus freight less the credit used; for example, amount 9000, freight 1000
     * and credit 350 are formatted as 9650.
     */
    private void refreshSummary() {
        productPriceView.setText(PriceFormatter.formatPrice(order.getProductPrice()));
        // Each row goes through a format string resource. The coupon row reads the session
        // settlement discount rather than the order.
        discountView.setText(getString(R.string.order_submit_goods_discount, PriceFormatter.formatPrice(order.getDeliveryTickDiscount())));
        couponDiscountView.setText(getString(R.string.order_coupon_discount, PriceFormatter.formatPrice(appSession.getCreditInfo().getSettlement().getAmounts().getDiscount())));
        freightView.setText(getString(R.string.order_submit_goods_freight, PriceFormatter.formatPrice(order.getFreight())));
        payableView.setText(getString(R.string.order_submit_goods_payable, PriceFormatter.formatPrice(order.getAmount() + order.getFreight() - order.getUsedCredit())));
    }

    /**
     * Validates the typed code. An empty code shows a message, and so does a code already in the
     * list, matched with Coupon.equals on a coupon holding only the code. Only a new code starts a
     * mode 2 check, with checking set.
     */
    public void checkCoupon(View view) {
        couponCode = couponInput.getText().toString();
        if (couponCode.length() == 0) {
            showMessage(R.string.order_no_coupon_code);
        } else {
            Coupon coupon = new Coupon();
            coupon.setCode(couponCode);
            int index = coupons.indexOf(coupon);
            if (index >= 0) {
                showMessage(R.string.order_code_already_checked);
            } else {
                checking = true;
                checkCoupon();
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the last mode, including the cart count query in modeCallback.
        setCouponMode(couponMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_coupon);
        setTitleImage(R.drawable.view_title_order_coupon);
        setNavigationMode(4);
        productPriceView = (TextView) findViewById(R.id.order_goods_price);
        discountView = (TextView) findViewById(R.id.order_discount);
        couponDiscountView = (TextView) findViewById(R.id.order_coupon_discount);
        freightView = (TextView) findViewById(R.id.order_freight);
        payableView = (TextView) findViewById(R.id.order_product_price);
        couponInput = (EditText) findViewById(R.id.order_entered_coupon);
        couponList = (ListView) findViewById(R.id.order_coupons);
        couponAdapter = new CouponAdapter(this, R.layout.order_coupon_row, coupons);
        couponList.setAdapter(couponAdapter);
        couponList.setOnItemClickListener(couponItemListener);
        giftList = (ListView) findViewById(R.id.order_gifts);
        giftAdapter = new GiftAdapter(this, R.layout.cart_gift, gifts);
        giftList.setAdapter(giftAdapter);
        giftContainer = findViewById(R.id.order_gift_container);
        giftRadio = (RadioButton) findViewById(R.id.order_use_gifts);
        couponRadio = (RadioButton) findViewById(R.id.order_select_coupon);
        giftEmptyView = findViewById(R.id.order_empty_tip);
        couponPanel = findViewById(R.id.order_coupon_panel);
        // The session order is kept in a field and changed in place, so OrderActivity sees the
        // changes when it resumes.
        order = appSession.getOrder();
        checking = false;
        // Order matters here. The gift list must exist before restoreSelection reads its size.
        // showGifts then loads the coupons with mode 1, and refreshSummary draws the current
        // amounts at once.
        loadGiftList();
        restoreSelection();
        showGifts();
        refreshSummary();
    }

    public void selectCoupon(View view) {
        // Leaving the gift tab needs confirmation: switchListener's first button switches tabs and
        // the second keeps the gift tab. A tap while already on the coupon tab does nothing.
        if (selectedTab != 2) {
            String message = getString(R.string.order_gift_to_coupon_hint);
            DialogUtil.showDialog(this, "", message, switchListener, true);
        }
    }

    public void selectGift(View view) {
        // Gift and coupon exclude each other: coming from the coupon tab with a selected coupon
        // cancels it through mode 3 before the gift tab is shown.
        if (selectedTab == 2 && selectedIndex != -1) {
            showGiftsOnly();
        }
        selectGift();
    }

    private CitySelectListener switchListener = new CitySelectListener() {
        public void button1Selected(Dialog dialog) {
            selectCoupon();
        }

        public void button2Selected(Dialog dialog) {
        }
    };

    private AdapterView.OnItemClickListener couponItemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the selected row cancels it. Tapping any other row checks its code with
            // checking false, so applyCoupon selects that existing row instead of appending a
            // copy.
            if (position == selectedIndex) {
                showGiftsOnly();
            } else {
                couponCode = coupons.get(position).getCode();
                checking = false;
                checkCoupon();
            }
        }
    };
}
