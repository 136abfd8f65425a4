/*
 * Shows the shop held as selected in UserManager, first from that cached object and then again
 * from the answer of ShopService.loadShop. The list's row 0 is an empty GiftOption placeholder for
 * the shop itself, and the later rows are the shop's gift options. Tapping an option row, or the
 * adapter's option callback, stores the option in ProductManager and opens the product screen. The
 * share button checks login and WeChat support, then offers friend or timeline sharing of a fixed
 * webpage; other buttons dial the shop, open its location on a map or list its comments.
 */
package cn.com.mivemex.mall.activity.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.manager.UserManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ShopInfo;
import cn.com.mivemex.mall.service.ShopService;
import cn.com.mivemex.mall.widget.PhotoPickerDialog;
import cn.com.mivemex.mall.widget.PhotoPickerListener;

import com.syledex.android.task.ClickListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MapDetailActivity extends BaseActivity2 {
	ShopInfo shop;
	List gifts = new ArrayList();
	private ListView listView;
	private GiftAdapter giftAdapter;
	private UserManager userManager = UserManager.getInstance();
	ShopService shopService = new ShopService();
	ProductManager productManager = ProductManager.getInstance();
	IWXAPI wxApi;
	/**
	 * Description text that ShareOptionListener passes into the shared webpage.
	 */
	String shareText = "demo mall is the best";
	

	private ClickListener loadListener = new ShopLoadCallback(this);

	/**
	 * Builds a WeChat request for a fixed webpage titled with share_title and described by text;
	 * the request's c field is 1 when timeline is true and 0 otherwise, and the result of api.a is
	 * returned unchanged.
	 */
	private boolean sendWebpage(IWXAPI api, String text, boolean timeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.shopdemo.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.b = getString(R.string.share_title);
		msg.c = text;
		com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
		// The transaction id is the type followed by the current milliseconds, so "webpage" at
		// 12345 ms gives "webpage12345".
		req.a = createTransactionId("webpage");
		req.b = msg;
		req.c = timeline ? 1 : 0;
		return api.a(req);
	}
	
	/**
	 * A null type yields the bare milliseconds string; two ids made with the same type in the same
	 * millisecond are equal.
	 */
	private String createTransactionId(String type) {
		return type == null ? String.valueOf(System
				.currentTimeMillis()) : new StringBuilder(String.valueOf(type)).append(String.valueOf(System
				.currentTimeMillis())).toString();
	}
	
	private PhotoPickerListener photoPickerListener = new ShareOptionListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new GiftItemClickListener(this);

	private void loadShop() {
		executeTask(loadListener);
	}

	private GiftOptionListener giftOptionListener = new DetailGiftOptionListener(this);

	/**
	 * Needs shop to be non-null. The list is rebuilt from scratch on each call, so the first
	 * render from the cached shop and the rerender in ShopLoadCallback do not pile up rows.
	 */
	final void showGifts() {
		giftAdapter.setShop(shop);
		// This empty entry keeps index 0 for the shop row, which is why GiftItemClickListener
		// skips position 0.
		GiftOption giftPackage = new GiftOption();
		gifts.clear();
		gifts.add(giftPackage);

		if (shop.getGiftOptions().size() >= 0) {
			gifts.addAll(shop.getGiftOptions());
		}
		giftAdapter.notifyDataSetChanged();
	}

	public void callPhone(View view) {
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed without
		// the user.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getPhone())));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_detail);
		setTopBackground(R.drawable.bg_shop);
		listView = (ListView) findViewById(R.id.list_view);
		giftAdapter = new GiftAdapter(this, R.layout.map_detail_option_item,
				R.layout.map_detail_shop_item, gifts);
		listView.setAdapter(giftAdapter);
		listView.setOnItemClickListener(itemClickListener);
		giftAdapter.setGiftOptionListener(giftOptionListener);
		// With no selected shop the list stays empty and no load starts. Otherwise the cached shop
		// is shown at once, and loadShop replaces it when the service answers.
		shop = userManager.getSelectedShop();		
		if (shop != null) {
			showGifts();
			loadShop();
		}
	}

	public void shareClick(View view) {
		if (!account.canShare()) {
			showMessage(R.string.layout_login_marketview);
			return;
		}	
	
		// The API is kept in wxApi because ShareOptionListener sends through it after the user
		// picks an option.
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.app_id));
		wxApi.registerApp(getString(R.string.app_id));
		// Stops with wx_not_install when a() is false, and below with wx_not_support when b() is
		// false.
		if (!wxApi.a()) {
			showMessage(R.string.wx_not_install);
			return;
		}	
		
		if (!wxApi.b()) {
			showMessage(R.string.wx_not_support);
			return;
		}
		
		// Order matters: index 0 is friends and index 1 is timeline, matching
		// ShareOptionListener.onPicked.
		List list = new ArrayList();
		list.add(getString(R.string.share_to_wx_friends));
		list.add(getString(R.string.share_to_wx_timeline));
		PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(this, list);
		photoPickerDialog.setPickerListener(photoPickerListener);
		photoPickerDialog.show();
	}

	public void showBaiduMap(View view) {
		Intent intent = new Intent(this, BaiduMapActivity.class);
		intent.putExtra("longitude_key", shop.getLongitude());
		intent.putExtra("latitude_key", shop.getLatitude());
		startActivity(intent);
	}

	@Override
	public void topRightClick(View view) {
		Intent intent = new Intent(this, MapDetailCommentListActivity.class);
		startActivity(intent);
	}

	private class ShopLoadCallback extends ClickListener {

		MapDetailActivity activity;

		public ShopLoadCallback(MapDetailActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Loads by the id of the shop shown now; onSuccess swaps in the freshly loaded
			// ShopInfo and renders the list again.
			return activity.shopService.loadShop(activity.shop.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.shop = (ShopInfo) result.get("shop");
			activity.showGifts();
		}
	}

	/**
	 * A gift option's row opens it like its buy button; the shop's row does nothing.
	 */
	private class GiftItemClickListener implements AdapterView.OnItemClickListener {

		MapDetailActivity activity;

		public GiftItemClickListener(MapDetailActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position > 0) {
				// Positions index gifts directly, so position 1 is the first of the shop's gift
				// options.
				activity.giftOptionListener.onGiftOption((GiftOption) activity.gifts.get(position));
			}
		}
	}

	/**
	 * Opens the product screen on the gift option.
	 */
	private class DetailGiftOptionListener extends GiftOptionListener {

		MapDetailActivity activity;

		public DetailGiftOptionListener(MapDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onGiftOption(GiftOption option) {
			// The option is stored in the shared ProductManager before the product screen starts;
			// that screen is opened by class name rather than by class literal.
			activity.productManager.setCurrentProduct(option);
			activity.startActivity(new Intent().setClassName(activity,
					"cn.com.mivemex.mall.activity.product.ProductInfoActivity"));
		}
	}

	/**
	 * Choice 0 shares to a WeChat friend, choice 1 to the timeline.
	 */
	private class ShareOptionListener extends PhotoPickerListener {

		MapDetailActivity activity;

		public ShareOptionListener(MapDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPicked(int index) {
			// Sends through the wxApi created in shareClick; the boolean that sendWebpage returns
			// is not used here.
			activity.sendWebpage(activity.wxApi, activity.shareText, index == 1);
		}
	}
}
