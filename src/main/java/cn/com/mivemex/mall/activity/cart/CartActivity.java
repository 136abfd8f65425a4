/*
 * Shows the shopping cart, lets the user change or remove lines or clear the cart, and starts
 * checkout. ShoppingCart is the shared local cart; each server task returns a cart that applyCart
 * merges into it through CartUtil.syncCart before refreshCart redraws the empty or filled view.
 * onResume reloads a non-empty cart from the server, and a quantity picked in the inline dialog is
 * sent through CartSyncTask. Checkout needs a login; it runs OrderService.checkout and opens
 * OrderActivity after storing the order and credit info in AppSession. When a load fails, mode
 * records which task retry runs again.
 */
package cn.com.mivemex.mall.activity.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseListActivity;
import cn.com.mivemex.mall.activity.order.OrderActivity;
import cn.com.mivemex.mall.activity.product.CategoryListActivity;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.CartMessage;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.OrderService;
import cn.com.mivemex.mall.util.CartUtil;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.PriceFormatter;
import com.stat.agent.EventAgent;
import com.appkit.ui.menu.MenuHelper;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseListActivity {
	ShoppingCart cartManager = ShoppingCart.getInstance();
	CartService cartService = new CartService();
	ProductManager dataManager = ProductManager.getInstance();
	AddressManager accountManager = AddressManager.getInstance();
	private AppSession loginManager = AppSession.getInstance();
	private View emptyView;
	private View contentView;
	private TextView totalPriceView;
	private TextView countView;
	private ListView cartList;
	private TextView priceView;

	List items = new ArrayList();
	List tempItems = new ArrayList();
	OrderService orderService = new OrderService();

	private CartAdapter cartAdapter;
	/**
	 * Set to 1 when a cart task fails and to 2 when checkout fails; retry reruns the matching
	 * task.
	 */
	int mode;
	/**
	 * cartItem and selectedQuantity hold the pending change until CartSyncTask reads them,
	 * possibly after a confirm dialog.
	 */
	CartItem cartItem;
	/**
	 * minQuantity and maxQuantity bound the quantity dialog for editingItem; they are set when a
	 * line is tapped.
	 */
	int minQuantity;
	int maxQuantity;
	int selectedQuantity;
	View quantityDialog;
	EditText quantityInput;
	CartItem editingItem;
	private CartEntry pendingOrder;

	private QuantityListener quantityListener = new QuantityChangeHandler(this);
	MenuHelper tracker;

	private void applyCart(CartEntry entry) {
		// Kept so refreshCart can show the server's summary total; until a server cart arrives,
		// that price shows 0.
		pendingOrder = entry;

		CartUtil.syncCart(cartManager, entry);

		// This runs after the merge, so every line taken over from the server cart also carries
		// the member info.
		for (CartItem item : (List<CartItem>) cartManager.getItems()) {
			item.setMemberInfo(appContext.getMemberInfo());
		}

		updateCartInfo();
		refreshCart();
	}

	private void handleOrder(CreditInfo credit) {
		// A cart with errors starts no order: only its first message is shown, and an error
		// without messages shows nothing.
		if (!credit.getCart().hasError()) {
			CartUtil.syncCart(cartManager, credit.getCart());
			// The consignee from the checkout result is copied onto the cart, so the Order built
			// from the cart carries it.
			cartManager.setConsigneeId(credit.getOrderResult().getConsignee().getId());

			Order order = new Order(cartManager);

			// OrderActivity reads the order and credit info from AppSession, so both are stored
			// before it starts.
			loginManager.setOrder(order);
			loginManager.setCreditInfo(credit);

			EventAgent.onEvent(this, "createOrder");

			startActivity(new Intent(this, OrderActivity.class));
		} else if (credit.getCart().getMessages().size() > 0) {
			showMessage(((CartMessage) credit.getCart().getMessages().get(0)).getMessage());
		}
	}

	public final void refreshCart() {
		Logger.debug("pack", "cart quantity:" + cartManager.getQuantity());
		setCartCount(cartManager.getQuantity());

		// An empty cart shows the empty view, hides the clear button and returns before the list
		// is touched.
		if (cartManager.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);

			hideTopRightButton();

			return;
		}

		setTopRightButton(R.drawable.top_button_bg, R.string.shopping_cart, android.R.color.white);

		emptyView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		countView.setText(getString(R.string.goods_count,
				cartManager.getQuantity()));
		// Two totals are shown: totalPriceView from the local cart, priceView from the server's
		// summary.
		totalPriceView.setText(PriceFormatter.format(cartManager
				.getTotalPrice()));

		priceView.setText(PriceFormatter
				.format(pendingOrder != null ? pendingOrder
						.getSummary().getTotal() : 0));

		// items is cleared and refilled rather than replaced because the adapter keeps this list.
		// The adapter is created once, on the first refresh of a non-empty cart.
		items.clear();

		if (cartAdapter == null) {
			cartAdapter = new CartAdapter(this,
R.layout.product_info, items,
appContext.getImageConfig());
			cartList.setAdapter(cartAdapter);
			cartAdapter.setQuantityListener(quantityListener);
		}

		items.addAll(cartManager.getItems());
		cartAdapter.notifyDataSetChanged();
	}

	private ClickListener initCallback = new CartInitTask(this);
	ClickListener refreshCallback = new CartRefreshTask(this);
	ClickListener reloadCallback = new CartReloadTask(this);
	ClickListener syncCallback = new CartSyncTask(this);
	ClickListener checkoutCallback = new CartCheckoutTask(this);

	private void loadCart() {
		executeTask(cartLoadCallback);
	}

	private ClickListener cartLoadCallback = new CartLoadTask(this);

	private AdapterView.OnItemClickListener cartItemClickListener = new CartItemClickHandler(this);

	/**
	 * Raises the quantity by one but never above maxQuantity; with max 5, an input of 5 stays 5.
	 * Empty or non-numeric text shows the minimum-quantity message and leaves the input as is.
	 */
	public void addNumber(View view) {
		int value;
		try {
			value = Integer.valueOf(quantityInput.getText().toString());
		} catch (NumberFormatException e) {
			showMessage(getString(R.string.buy_except_min, minQuantity));
			return;
		}

		if (value < maxQuantity) {
			value++;
		}

		quantityInput.setText(String.valueOf(value));
	}

	public void cancelChangeQuantity(View view) {
		quantityDialog.setVisibility(View.GONE);
	}

	public void confirmChangeQuantity(View view) {
		int quantity;
		try {
			quantity = Integer
					.valueOf(quantityInput.getText().toString());
		} catch (NumberFormatException e) {
			showMessage(getString(R.string.buy_except_min, minQuantity));
			return;
		}

		// With min 2 and max 5, an input of 1 shows buy_except_min, 6 shows buy_except_max, and 3
		// closes the dialog and goes to the listener.
		if (quantity < minQuantity) {
			showMessage(getString(R.string.buy_except_min, minQuantity));
		} else if (quantity > maxQuantity) {
			showMessage(getString(R.string.buy_except_max, maxQuantity));
		} else {
			quantityDialog.setVisibility(View.GONE);
			// minQuantity is at least 1 once a line has been tapped, so quantities sent from this
			// dialog are positive.
			quantityListener.onQuantityChanged(editingItem, quantity);
		}
	}

	CitySelectListener citySelectListener = new CitySelectHandler(this);
	private CitySelectListener clearCartListener = new ClearCartHandler(this);

	public void goShopping(View view) {
		startActivity(new Intent(this, CategoryListActivity.class));
	}

	@Override
	public void retry() {
		// Any other mode, including the initial 0, does nothing.
		switch (mode) {
		case 1:
			executeTask(refreshCallback);

			break;
		case 2:
			executeTask(cartLoadCallback);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cart);

		setTitleImage(R.drawable.title_cart);
		setTopRightVisibility(View.INVISIBLE);

		tracker = new MenuHelper(this, true);
		tracker.prepare();
		tracker.attach();

		emptyView = findViewById(R.id.empty_cart);
		contentView = findViewById(R.id.cart);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		countView = (TextView) findViewById(R.id.cart_count);

		cartList = (ListView) findViewById(R.id.cartlist);
		cartList.setOnItemClickListener(cartItemClickListener);

		priceView = (TextView) findViewById(R.id.sum_price);

		quantityDialog = findViewById(R.id.change_quantity_dialog);
		quantityInput = (EditText) findViewById(R.id.change_quantity);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An empty cart is redrawn locally without a server call.
		if (!cartManager.isEmpty()) {
			executeTask(initCallback);
		} else {
			refreshCart();
		}
	}

	@Override
	public void onLoggedIn() {
		// Checkout runs once the user is logged in, either straight from showOrder or through this
		// callback after login.
		loadCart();
	}

	/**
	 * Lowers the quantity by one but never below minQuantity; bad input is handled the same
	 * way as in addNumber.
	 */
	public void reduceNumber(View view) {
		int value;
		try {
			value = Integer.valueOf(quantityInput.getText().toString());
		} catch (NumberFormatException e) {
			showMessage(getString(R.string.buy_except_min, minQuantity));
			return;
		}

		if (value > minQuantity) {
			value--;
		}

		quantityInput.setText(String.valueOf(value));
	}

	public void showOrder(View view) {
		if (appContext.isLoggedIn()) {
			onLoggedIn();
		} else {
			goLogin();
		}
	}

	@Override
	public void topRightClick(View view) {
		// On confirm, ClearCartHandler runs CartReloadTask, which clears the cart on the server.
		DialogUtil.showConfirm(this, null,
				getString(R.string.clear_cart_confirm), clearCartListener,
				true);
	}

	/**
	 * Hears the quantity chosen for a cart line; 0 removes the line.
	 */
	interface QuantityListener {
		void onQuantityChanged(CartItem item, int quantity);
	}

	/**
	 * A new quantity is sent at once; a removal is confirmed first.
	 */
	private class QuantityChangeHandler implements QuantityListener {
		QuantityChangeHandler(CartActivity activity) {
		}

		public void onQuantityChanged(CartItem item, int quantity) {
			// These are stored in fields because the confirm dialog and CartSyncTask run later and
			// read them from there.
			cartItem = item;
			selectedQuantity = quantity;
			if (quantity == 0) {
				// A quantity of 0 is sent through the same syncCallback, but only after the user
				// confirms.
				DialogUtil.showConfirm(CartActivity.this, null, getString(R.string.remove_cart_item_confirm),
						citySelectListener, true);
			} else {
				executeTask(syncCallback);
			}
		}
	}

	/**
	 * A tap on a line opens the quantity dialog for it.
	 */
	private class CartItemClickHandler implements AdapterView.OnItemClickListener {
		CartItemClickHandler(CartActivity activity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			editingItem = (CartItem) items.get(position);
			// The minimum is never below 1; an item minimum of 0 becomes 1.
			minQuantity = Math.max(1, editingItem.getGiftOption().getMinQuantity());
			maxQuantity = editingItem.getGiftOption().getMaxQuantity();
			// A maximum of 0 falls back to the stock; with max 0 and stock 7, the dialog allows up
			// to 7.
			if (maxQuantity == 0) {
				maxQuantity = editingItem.getGiftOption().getStock();
			}
			quantityInput.setText(String.valueOf(editingItem.getQuantity()));
			quantityDialog.setVisibility(View.VISIBLE);
		}
	}

	private class CitySelectHandler implements CitySelectListener {
		CitySelectHandler(CartActivity activity) {
		}

		public void button1Selected(Dialog dialog) {
			executeTask(syncCallback);
		}
	}

	private class ClearCartHandler implements CitySelectListener {
		ClearCartHandler(CartActivity activity) {
		}

		public void button1Selected(Dialog dialog) {
			executeTask(reloadCallback);
		}
	}

	/**
	 * Prices the member's cart on the server; a failure is retried as mode 1.
	 */
	private class CartInitTask extends ClickListener {
		CartInitTask(CartActivity activity) {
			super(activity);
		}

		protected long execute(ServiceClient client) throws Exception {
			return cartService.loadCart(client);
		}

		protected void onSuccess(long requestId, Message result) {
			applyCart((CartEntry) result.get("cart"));
		}

		protected void onFailure(Exception e) {
			// Only a failure sets mode; success leaves it as it was.
			mode = 1;
		}
	}

	/**
	 * This performs the same load and handling as CartInitTask; retry runs it for mode 1.
	 */
	private class CartRefreshTask extends CartInitTask {
		CartRefreshTask(CartActivity activity) {
			super(activity);
		}
	}

	/**
	 * Checks the cart out for an order; a failure is retried as mode 2.
	 */
	private class CartLoadTask extends ClickListener {
		CartLoadTask(CartActivity activity) {
			super(activity);
		}

		protected long execute(ServiceClient client) throws Exception {
			return orderService.checkout(client);
		}

		protected void onSuccess(long requestId, Message result) {
			handleOrder((CreditInfo) result.get("creditInfo"));
		}

		protected void onFailure(Exception e) {
			mode = 2;
		}
	}

	private class CartCheckoutTask extends CartLoadTask {
		CartCheckoutTask(CartActivity activity) {
			super(activity);
		}
	}

	/**
	 * Sends the quantity chosen for cartItem.
	 */
	private class CartSyncTask extends CartInitTask {
		CartSyncTask(CartActivity activity) {
			super(activity);
		}

		/**
		 * Success and failure are inherited from CartInitTask: the returned cart goes through
		 * applyCart, and a failure sets mode 1, so retry runs a plain reload.
		 */
		protected long execute(ServiceClient client) throws Exception {
			return cartService.changeQuantity(cartItem, selectedQuantity, client);
		}
	}

	private class CartReloadTask extends CartInitTask {
		CartReloadTask(CartActivity activity) {
			super(activity);
		}

		/**
		 * The server's reply also ends in applyCart, so if the returned cart is empty, refreshCart
		 * shows the empty view.
		 */
		protected long execute(ServiceClient client) throws Exception {
			return cartService.clearCart(client);
		}
	}
}
