/*
 * Shows one product taken from ProductManager's current product, lets the user pick a quantity
 * within the product's limits, and adds it to the shopping cart, marks it as a favorite or hands
 * it to a share screen. The product is drawn at once from the cached copy and drawn again when the
 * server load returns, both through showProduct, which also sets minQuantity and maxQuantity. The
 * quantity field, the plus and minus buttons and QuantityWatcher all write the shared quantity
 * field, and addToCart(View) checks the typed text again before building the cart line. Each
 * server call goes through runTask with one of the callback objects held as fields.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseListActivity;
import cn.com.mivemex.mall.activity.GalleryAdapter;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.manager.ShareManager;
import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.CartUtil;
import cn.com.mivemex.mall.util.ListSerializer;
import cn.com.mivemex.mall.util.PriceFormatter;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.MemberService;
import cn.com.mivemex.mall.service.ProductService;
import cn.com.mivemex.mall.widget.SlowScrollGallery;
import com.analytics.agent.Analytics;
import com.syledex.core.common.log.Logger;
import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.snsservice.SnsPlatform;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoActivity extends BaseListActivity {

	static final String TAG = ProductInfoActivity.class.getName();

	protected GalleryAdapter galleryAdapter;

	protected RatingBar ratingBar;

	protected Button buyButton;

	protected Button increaseButton;

	protected Button decreaseButton;

	protected EditText quantityEdit;

	protected Button commentButton;

	/**
	 * The product on screen. loadData and onNewIntent take it from ProductManager, each non-null
	 * showProduct replaces it, and every callback reads its id from it.
	 */
	protected GiftOption product;
	protected CartItem cartItem;

	/**
	 * Limits copied from the product in showProduct, so both are 0 until a product is shown;
	 * maxQuantity falls back to the stock when the product gives 0.
	 */
	protected int minQuantity;
	protected int maxQuantity;

	protected View shareLayer;

	protected SlowScrollGallery gallery;

	/**
	 * Image list backing galleryAdapter. It is refilled in place, so the adapter, which was given
	 * this same list in initGallery, sees the change.
	 */
	protected List galleryItems = new ArrayList();

	protected TextView nameView;

	protected TextView subtitleView;

	protected TextView priceView;

	protected TextView discountView;

	protected TextView deductView;

	protected TextView descriptionView;

	protected View descriptionLayout;

	protected ProductService productService = new ProductService();

	protected ProductManager productManager = ProductManager.getInstance();
	protected ShoppingCart cart = ShoppingCart.getInstance();
	protected CartService cartService = new CartService();

	/**
	 * Lines sent by AddToCartCallback; addToCart() rebuilds it with exactly one line each time.
	 */
	protected List cartItems = new ArrayList();

	/**
	 * Chosen quantity, starting at 1. The plus and minus buttons change it, as do in-range typing
	 * through QuantityWatcher and a valid addToCart(View).
	 */
	protected int quantity = 1;

	/**
	 * True while the share layer is shown, so the back key closes the layer before leaving the
	 * screen.
	 */
	protected boolean isSharing = false;

	private ClickListener productLoadCallback = new ProductInfoLoadCallback(this);

	private ClickListener favoriteCallback = new FavoriteCallback(this);

	private ClickListener loginCallback = new LoginCallback(this);

	private ClickListener addToCartCallback = new AddToCartCallback(this);

	private AdapterView.OnItemClickListener galleryClickListener = new GalleryClickListener(
			this);

	private CitySelectListener dialogCallback = new CartDialogListener(this);

	private TextWatcher quantityWatcher = new QuantityWatcher(this);

	private void loadProduct() {
		runTask(productLoadCallback);
	}

	/**
	 * Runs after the server accepts the cart lines. It records the event, adds the returned entry
	 * to the local cart singleton, then refreshes the cart display and count; the log lines only
	 * trace the cart size and whether the count view is visible.
	 */
	private void saveCartItem(CartEntry cartEntry) {
		Analytics.onEvent(this, "addToCart");

		showToast(2131493144);
		CartUtil.addEntry(cart, cartEntry);
		Logger.debug("pack",
				"after save cart:" + cart.getEntries().size() + ",quantity:"
						+ cart.getQuantity());
		refreshCart();
		Logger.debug("pack", "before set Quantity:" + quantity);
		setCartQuantity(quantity);
		if (cartNumView.getVisibility() == View.VISIBLE)
			Logger.debug("pack", "cart num text visible:true");
		else
			Logger.debug("pack", "cart num text visible:false");
	}

	/**
	 * Closes the share layer, fills the ShareManager singleton with the chosen platform and with
	 * text built from the product name and URL, then opens ShareActivity, which reads those values
	 * back. reset runs first so the new content and platform are written onto a cleared manager.
	 */
	private void shareProductTo(SnsPlatform platform) {
		isSharing = false;
		shareLayer.setVisibility(View.GONE);

		String content = getString(2131493113,
				product.getName(), product.getUrl());

		ShareManager shareManager = ShareManager.getInstance();
		shareManager.reset();
		shareManager.setContent(content);
		shareManager.setPlatform(platform);

		startActivity(new Intent(this, ShareActivity.class));
	}

	/**
	 * Fills every view from the given product. A null product is ignored, so a load that returns
	 * no product leaves the previous one on screen.
	 */
	protected void showProduct(GiftOption product) {
		if (product != null) {
			this.product = product;
			// An empty image list keeps the images already shown.
			if (product.getImages().size() > 0) {
				galleryItems.clear();
				galleryItems.addAll(product.getImages());
				galleryAdapter.notifyDataSetChanged();
			}
			nameView.setText(product.getName());
			if (StringUtils.isNotEmpty(product.getSubtitle())) {
				subtitleView.setText(product.getSubtitle());
				subtitleView.setVisibility(View.VISIBLE);
			} else {
				subtitleView.setVisibility(View.GONE);
			}
			// The market price is struck through, and the next view shows the saving as market
			// price minus price; for example, 120 and 99 give 21, formatted by PriceFormatter.
			priceView.setText(PriceFormatter.formatPrice(product.getMarketPrice()));
			priceView.setPaintFlags(priceView.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			discountView.setText(getString(2131493092,
					PriceFormatter.formatPrice(product.getMarketPrice()
							- product.getPrice())));
			deductView.setText(PriceFormatter.formatCurrentPrice(product
					.getPrice()));

			if (StringUtils.isNotEmpty(product.getDescription())) {
				descriptionLayout.setVisibility(View.VISIBLE);
				descriptionView.setText(product.getDescription());
			} else {
				descriptionLayout.setVisibility(View.GONE);
			}

			ratingBar.setRating(product.getRating());
			commentButton.setText(getString(2131493099,
					product.getCommentCount()));

			// Writing the text fires QuantityWatcher, and the selection puts the cursor after the
			// last digit.
			quantityEdit.setText(String.valueOf(quantity));
			quantityEdit.setSelection(String.valueOf(quantity).length());

			minQuantity = product.getMinQuantity();
			maxQuantity = product.getMaxQuantity();
			// Worked cases: a limit of 5 stays 5; a limit of 0 with stock 8 gives 8; a limit of 0
			// with stock 0 stays 0, and the block below then disables buying and both quantity
			// buttons.
			if (maxQuantity == 0)
				maxQuantity = product.getStock();

			if (maxQuantity == 0) {
				increaseButton.setEnabled(false);
				buyButton.setEnabled(false);
				decreaseButton.setEnabled(false);
			} else {
				increaseButton.setEnabled(true);
				buyButton.setEnabled(true);
				decreaseButton.setEnabled(true);
			}
		}
	}

	/**
	 * Needs a logged-in session; otherwise it opens login. onLoginSuccess and onRegisterSuccess
	 * call this again with null, so the favorite is added once the user is in.
	 */
	public void addFavorite(View v) {
		Logger.debug(TAG, "addFavorite");
		if (session.isLoggedIn()) {
			runTask(favoriteCallback);
		} else {
			showLogin();
		}
	}

	/**
	 * Compares with < so the count never goes past maxQuantity. The edit text is kept in step
	 * because addToCart reads the quantity from it.
	 */
	public void addNumber(View v) {
		if (quantity < maxQuantity) {
			quantity++;
			quantityEdit.setText(String.valueOf(quantity));
			quantityEdit.setSelection(String.valueOf(quantity).length());
		}
	}

	/**
	 * Builds one cart line from the current product and quantity, with item type 1 and the
	 * session's buy mode, replacing any earlier lines in cartItems.
	 */
	protected void addToCart() {
		cartItems.clear();
		cartItem = new CartItem(product);
		cartItem.setQuantity(quantity);
		cartItem.setItemType(1);
		cartItem.setBuyMode(session.getBuyMode());
		cartItems.add(cartItem);

		addToCartOrLogin();
	}

	public void addToCart(View v) {
		// Sale status 0 or 1 only shows a notice whose wording depends on which of the two it is,
		// and nothing is added.
		if (product.getSaleStatus() == 0 || product.getSaleStatus() == 1) {
			DialogUtil.showDialog(this, "",
					getString(2131493120,
							getString(product.getSaleStatus() == 1 ? 2131493277
									: 2131493276)),
					dialogCallback, true);
		} else {
			String q = quantityEdit.getText().toString();
			// Empty text asks for a quantity and puts the focus back on the field.
			if (StringUtils.isEmpty(q)) {
				showToast(2131493420);
				quantityEdit.requestFocus();
			} else {
				int qnum;
				try {
					qnum = Integer.valueOf(q.trim());
				} catch (NumberFormatException e) {
					// Text that is not an int, including a number too big for int, becomes an
					// extreme value that the range checks below reject. "-99999999999" gives
					// MIN_VALUE and the minimum message, while "abc" or "99999999999" give
					// MAX_VALUE and the maximum message.
					qnum = q.trim().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
				}
				// Example with limits 2 to 5: "1" shows the minimum message, "7" shows the maximum
				// one, and "3" sets quantity to 3 and adds to the cart.
				if (qnum < minQuantity) {
					showMessage(getString(2131493418, minQuantity));
					quantityEdit.requestFocus();
				} else if (qnum > maxQuantity) {
					showMessage(getString(2131493419, maxQuantity));
					quantityEdit.requestFocus();
				} else {
					quantity = qnum;
					addToCart();
				}
			}
		}
	}

	public void cancelCheck(View view) {
		isSharing = false;
		shareLayer.setVisibility(View.GONE);
	}

	@Override
	public void onLoginSuccess() {
		addFavorite(null);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open share layer, and only leaves the screen when no layer is
		// shown.
		if (isSharing) {
			isSharing = false;
			shareLayer.setVisibility(View.GONE);
		} else super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(getLayoutId());
		setTitleImage(getTitleBarId());

		// The views must be found before loadData, because showProduct writes into them.
		initViews();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same steps as loadData without the analytics event: a new request to this screen shows
		// whatever product is current now, or closes the screen when there is none.
		product = productManager.getCurrentProduct();
		if (product == null) {
			finish();
			return;
		}
		showProduct(product);
		loadProduct();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the history is written to the session each time, even when this
		// product is already in it.
		saveBrowseHistory();
	}

	@Override
	public void onRegisterSuccess() {
		addFavorite(null);
	}

	public void reduceNumber(View v) {
		// Stops at minQuantity, mirroring addNumber.
		if (quantity > minQuantity) {
			quantity--;
			quantityEdit.setText(String.valueOf(quantity));
			quantityEdit.setSelection(String.valueOf(quantity).length());
		}
	}

	protected int getLayoutId() {
		return 2130903174;
	}

	public void shareProduct(View v) {
		isSharing = true;
		shareLayer.setVisibility(View.VISIBLE);
	}

	public void shareToQQWeibo(View v) {
		shareProductTo(SnsPlatform.QQWEIBO);
	}

	public void shareToWeibo(View v) {
		shareProductTo(SnsPlatform.WEIBO);
	}

	public void showComment(View v) {
		startActivity(new Intent(this, ProductCommentListActivity.class));
	}

	public void showDetail(View v) {
		productManager.setCurrentProduct(product);
		startActivity(new Intent(this, ProductDetailActivity.class));
	}

	protected int getTitleBarId() {
		return 2130838050;
	}

	@Override
	public void topRightClick(View view) {
		goToCart();
	}

	protected void initViews() {
		setTopRightButton(2130837724);

		gallery = (SlowScrollGallery) findViewById(R.id.gallery);
		initGallery();

		nameView = (TextView) findViewById(R.id.name);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		priceView = (TextView) findViewById(R.id.price);
		discountView = (TextView) findViewById(R.id.discount_view);
		deductView = (TextView) findViewById(R.id.deduct_view);
		descriptionView = (TextView) findViewById(R.id.desc_view);
		descriptionLayout = findViewById(R.id.description_layout);

		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingBar.setIsIndicator(true);

		buyButton = (Button) findViewById(R.id.buy_btn);
		increaseButton = (Button) findViewById(R.id.increase_btn);
		decreaseButton = (Button) findViewById(R.id.decrease_btn);
		quantityEdit = (EditText) findViewById(R.id.quantity_edit);
		// The watcher is attached before any text is set, so the text written later by showProduct
		// already passes through it.
		quantityEdit.addTextChangedListener(quantityWatcher);
		quantityEdit.setMaxEms(3);
		commentButton = (Button) findViewById(R.id.comment_btn);
		shareLayer = findViewById(R.id.share_layer);
	}

	protected void loadData() {
		product = productManager.getCurrentProduct();
		if (product == null) {
			finish();
			return;
		}
		showProduct(product);
		loadProduct();
		Analytics.onEvent(this, "ProductDetail");
	}

	/**
	 * Puts the product id at the front of the shared browse history unless it is already present,
	 * in which case its place is kept. The list is then joined by ListSerializer and stored in the
	 * session.
	 */
	protected void saveBrowseHistory() {
		if (product != null) {
			int id = product.getId();
			if (productManager.getBrowseHistory().indexOf(id) < 0) {
				List list = productManager.getBrowseHistory();
				// With 20 ids stored, a new id goes to index 0 and the id pushed to index 20, the
				// oldest, is removed.
				list.add(0, id);
				// keep at most 20 recently viewed products
				if (list.size() > 20)
					list.remove(20);
			}
			String data = ListSerializer.join(productManager
					.getBrowseHistory());
			session.setBrowseHistory(data);
		}
	}

	protected void initGallery() {
		// The adapter is given galleryItems itself, which showProduct later refills and notifies.
		galleryAdapter = new GalleryAdapter(this, 2130903080,
				galleryItems, session.getImageOption());
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(galleryClickListener);
	}

	/**
	 * When logged in, the lines are added directly. Otherwise LoginCallback runs, which logs in
	 * again first when the session holds a password and then sends the same lines.
	 */
	protected void addToCartOrLogin() {
		if (session.isLoggedIn()) {
			runTask(addToCartCallback);
		} else {
			runTask(loginCallback);
		}
	}

	/**
	 * Loads the current product again by id from the server and redraws the screen with the
	 * returned data.
	 */
	private class ProductInfoLoadCallback extends ClickListener {

		public ProductInfoLoadCallback(ProductInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return productService.loadProduct(product.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showProduct((GiftOption) result.get("product"));
		}
	}

	/**
	 * Sends the favorite request for the current product and confirms it with a toast.
	 */
	private class FavoriteCallback extends ClickListener {

		public FavoriteCallback(ProductInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return productService.addFavorite(product.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showToast(R.string.favorite_added);
		}
	}

	/**
	 * Sends cartItems as built by addToCart(); saveCartItem stores the returned entry locally.
	 */
	private class AddToCartCallback extends ClickListener {

		public AddToCartCallback(ProductInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return cartService.addToCart(cartItems, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			saveCartItem((CartEntry) result.get("cartEntry"));
		}
	}

	/**
	 * Logs in again with the stored password when there is one, then adds to the cart; without one
	 * the lines go in as a guest's.
	 */
	private class LoginCallback extends AddToCartCallback {

		public LoginCallback(ProductInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			if (StringUtils.isNotEmpty(session.getPassword())) {
				new MemberService().login(session.getUsername(), session.getPassword(), client);
			}
			return super.execute(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// A member in the result is stored in the session before the parent callback saves the
			// cart entry.
			if (result.get("member") != null) {
				session.setMember((Member) result.get("member"));
			}
			super.onSuccess(requestId, result);
		}
	}

	/**
	 * Opens the large gallery activity by class name, passing a copy of the image list and the
	 * tapped position.
	 */
	private class GalleryClickListener implements AdapterView.OnItemClickListener {

		public GalleryClickListener(ProductInfoActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent().setClassName(ProductInfoActivity.this,
					"cn.com.mivemex.mall.activity.LargeGalleryActivity");
			intent.putStringArrayListExtra("gallery_images", new ArrayList(galleryItems));
			intent.putExtra("gallery_selection", position);
			startActivity(intent);
		}
	}

	/**
	 * The not-for-sale notice only informs.
	 */
	private class CartDialogListener implements CitySelectListener {

		public CartDialogListener(ProductInfoActivity hostActivity) {
		}
	}

	/**
	 * A typed quantity within the product's limits becomes the chosen quantity; one outside them is
	 * refused when adding to the cart.
	 */
	private class QuantityWatcher implements TextWatcher {

		public QuantityWatcher(ProductInfoActivity hostActivity) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		/**
		 * Example with limits 1 to 5: typing 3 sets quantity to 3, while typing 8, clearing the
		 * field or typing a non-number leaves quantity at its last value.
		 */
		public void afterTextChanged(Editable s) {
			try {
				int typed = Integer.parseInt(s.toString());
				if (typed >= minQuantity && typed <= maxQuantity) {
					quantity = typed;
				}
			} catch (NumberFormatException e) {
			}
		}
	}
}
