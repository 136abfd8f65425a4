/*
 * A pack detail screen built on ProductInfoActivity: it shows a pack's images and, in a grid, the
 * gift options inside it, and adds the whole pack to the cart. loadData takes the pack stored in
 * AddressManager and shows it at once; loadProduct then fetches it again by id and shows the fresh
 * copy. addToCart(View) checks the typed count against the inherited limits, and addToCart() turns
 * each gift option in the pack into one cart item. Grid taps and the comment button store the
 * chosen item in the shared ProductManager before opening the next screen.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.service.PackService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.StringUtils;
import com.syledex.core.common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 礼包商品详情
 * 
 */
public class PackInfoActivity extends ProductInfoActivity {

	private ScrollView scrollView;
	private GridView gridView;

	/**
	 * 礼包信息
	 */
	Pack pack;

	/**
	 * 礼包商品
	 */
	List packItems;

	private AddressManager packSession = AddressManager.getInstance();

	private PackInfoGridAdapter gridAdapter;

	PackService packInfoService = new PackService();

	private ClickListener loadCallback = new PackInfoLoadCallback(this);

	private AdapterView.OnItemClickListener itemClickListener = new PackInfoItemClickListener(
			this);

	public PackInfoActivity() {
		// Created in the constructor so initViews can hand it to the grid adapter.
		packItems = new ArrayList();
	}

	/**
	 * load product info
	 */
	private void loadProduct() {
		executeTask(loadCallback);
	}

	private void showPack(Pack pack) {
		// Fills the inherited product views first, then the pack's grid and gallery lists. Those
		// lists are cleared and refilled in place, so their adapters keep the same lists.
		showProduct(pack);

		packItems.clear();
		List list = pack.getGiftOptions();
		packItems.addAll(list);
		gridAdapter.notifyDataSetChanged();
		galleryItems.clear();
		galleryItems.addAll(pack.getGalleryImages());
		galleryAdapter.notifyDataSetChanged();

		// Scrolls back to the top so a reloaded pack is shown from its start.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void addToCart() {
		Logger.debug("pack", "pack add :" + quantity);
		// The cart list is rebuilt on every call, so it holds only this tap's items.
		cartItems.clear();
		Iterator iterator = packItems.iterator();
		do {
			if (!iterator.hasNext())
				break;

			GiftOption giftOption = (GiftOption) iterator.next();
			CartItem cartitem = new CartItem(giftOption);
			int i = quantity;
			// Each item's count is its count in one pack times the number of packs ordered; for
			// example, 2 per pack and 3 packs give 6.
			cartitem.setQuantity(giftOption.getQuantity() * i);
			cartitem.setItemType(1);
			cartitem.setUserId(userSession.getUserId());
			cartItems.add(cartitem);
		} while (true);

		addToCartOrLogin();
	}

	/**
	 * 添加商品到购物车
	 */
	@Override
	public void addToCart(View view) {
		String qtext = quantityEdit.getText().toString();
		if (StringUtils.isBlank(qtext)) {
			showMessage(R.string.quantity_empty);
			quantityEdit.requestFocus();
		} else {
			// Integer.valueOf throws NumberFormatException for non-numeric text or values outside
			// int range; such text is treated as out of range. Both bounds are inclusive.
			int qmax;
			try {
				qmax = Integer.valueOf(qtext.trim());
			} catch (NumberFormatException e) {
				qmax = qtext.trim().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
			}
			if (qmax < minQuantity) {
				showText(getString(R.string.quantity_less_min, new Object[] { Integer
						.valueOf(minQuantity) }));
				quantityEdit.requestFocus();
			} else if (qmax > maxQuantity) {
				showText(getString(R.string.quantity_more_max, new Object[] { Integer
						.valueOf(maxQuantity) }));
				quantityEdit.requestFocus();
			} else {
				quantity = qmax;
				addToCart();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent reloads whatever pack AddressManager now holds.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (scrollView != null)
			scrollView.scrollTo(0, 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pack_info;
	}

	@Override
	public void showComment(View view) {
		// The pack is stored as the GiftOption for the comment list, and the isPack extra makes
		// that list ask for type 1 comments.
		productManager.setGiftOption(pack);
		Intent intent = new Intent(this, ProductCommentListActivity.class);
		intent.putExtra("isPack", true);
		startActivity(intent);
	}

	@Override
	protected int getTitleBarId() {
		return R.drawable.bundle_bg;
	}

	@Override
	protected void initViews() {
		super.initViews();
		gridView = (GridView) findViewById(R.id.pack_grid_view);
		gridAdapter = new PackInfoGridAdapter(this, R.layout.item_gift_option,
				packItems, true);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(itemClickListener);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void loadData() {
		pack = packSession.getPack();
		// With no stored pack there is nothing to show, so the screen closes.
		if (pack == null) {
			finish();
			return;
		}
		showPack(pack);
		loadProduct();
	}

	/**
	 * The empty body means the parent's browse-history step does nothing on this screen.
	 */
	@Override
	protected void saveBrowseHistory() {
	}

	private class PackInfoLoadCallback extends ClickListener {

		public PackInfoLoadCallback(PackInfoActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Reads pack when the task runs, so it uses the pack that loadData set.
			return packInfoService.loadPack(pack.getId(), client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The fetched pack replaces only this field; AddressManager is not updated here.
			pack = (Pack) result.get("pack");
			showPack(pack);
		}
	}

	private class PackInfoItemClickListener implements AdapterView.OnItemClickListener {

		public PackInfoItemClickListener(PackInfoActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes packItems, the same list the grid adapter draws.
			productManager.setCurrentProduct((GiftOption) packItems.get(position));
			startActivity(new Intent(PackInfoActivity.this, ProductInfoActivity.class));
		}
	}
}
