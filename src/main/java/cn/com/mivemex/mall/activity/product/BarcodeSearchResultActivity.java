/*
 * Looks up a barcode and shows the product found plus similar products, with actions to add the
 * found product to the cart or scan again. onCreate reads the "barcode_search" extra and runs
 * searchCallback. The result either shows the empty view or fills items with the found product (or
 * a blank placeholder) at row 0, then a separator and the similar products. Rescanning goes
 * through CaptureActivity, and onActivityResult searches again. Adding to the cart checks item 0's
 * stock, then sends a one-item list through cartCallback. Back and top-left both leave with
 * RESULT_CANCELED.
 */
package cn.com.mivemex.mall.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.google.zxing.client.android.CaptureActivity;
import com.stat.agent.EventAgent;

import java.util.ArrayList;
import java.util.List;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.SearchResult;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.BarcodeService;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.util.CartUtil;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;

public class BarcodeSearchResultActivity extends BaseActivity2 {

    String barcode;

    List items = new ArrayList();

    /**
     * True when the search returned a product. The adapter and the click listener treat row 0 as a
     * real product only in that case.
     */
    boolean hasResult;

    BarcodeService barcodeService = new BarcodeService();

    private ListView resultList;

    private SearchResultAdapter adapter;

    private View emptyView;

    private ImageView emptyImage;

    ProductManager productManager = ProductManager.getInstance();

    List cartItems = new ArrayList();

    private CartItem cartItem;

    CartService productService = new CartService();

    ShoppingCart cartManager = ShoppingCart.getInstance();

    
    private ClickListener searchCallback = new BarcodeSearchCallback(this);

    private ClickListener cartCallback = new BarcodeCartCallback(this);

    private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(
            this);

    /**
     * Any failed load, whether search or cart, shows the empty view with the network-error image.
     */
    @Override
    protected void onLoadFailed(Exception err) {
        showEmpty(true);
    }

    /**
     * Clears the rows and notifies first, then always puts something at row 0: a null product
     * becomes a blank GiftOption so positions stay fixed.
     */
    private void showResult(GiftOption sr) {
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        items.clear();
        adapter.notifyDataSetChanged();
        if (sr == null) {
            sr = new GiftOption();
            hasResult = false;
        } else {
            hasResult = true;
        }
        items.add(sr);
    }

    /**
     * The separator goes in only when there are similar products, which then start at position 2.
     * setHasResult runs either way.
     */
    private void appendItems(List r) {
        if (r != null && r.size() > 0) {
            GiftOption go = new GiftOption();
            items.add(go);
            items.addAll(r);
        }

        adapter.setHasResult(hasResult);
    }

    private SearchResultListener adapterListener = new SearchResultAdapterListener(this);

    private void addProductToCart(CartEntry e) {
        EventAgent.onEvent(this, "addToCart");
        showLoading(2131493144);
        CartUtil.addEntry(this.cartManager, e);
        dismissLoading();
        refreshCart(1);
    }

    private void handleSearchResult(SearchResult result) {
        // Shows the no-result image only when there is neither a product nor any similar product.
        if (result.getProduct() == null && result.getSimilarProducts().size() == 0) {
            showEmpty(false);
        } else {
            showResult(result.getProduct());
            appendItems(result.getSimilarProducts());
        }
    }

    /**
     * Always adds row 0, the found product, with quantity 1 and gift count 1. loadResults runs
     * cartCallback.
     */
    final void addToCart() {
        GiftOption go = (GiftOption) items.get(0);
        cartItems.clear();
        cartItem = new CartItem(go);
        cartItem.setQuantity(1);
        cartItem.setGiftCount(1);
        cartItems.add(cartItem);
        loadResults();
    }

    final void addToCart(View v) {
        GiftOption go = (GiftOption) items.get(0);
        // Stock statuses 0 and 1 block the add. They open a confirm whose message uses one of two
        // strings chosen by the status and whose button starts a rescan. Any other status adds.
        if(go.getStockStatus()!=0&&go.getStockStatus()!=1){
            addToCart();
        }
        else{
            DialogUtil.showConfirm(this, "",
                  getString(2131493120,getString(go.getStockStatus()==1?2131493277:2131493276)), scanAgainListener, true);
        }
    }

    private CitySelectListener scanAgainListener = new ScanAgainListener(
            this);

    /**
     * Swaps the list for the empty view and picks the image by cause: true for a failed load,
     * false for no match.
     */
    private void showEmpty(boolean isNetworkError) {
        emptyView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);

        if (isNetworkError) {
            emptyImage.setImageResource(2130838079);
        } else {
            emptyImage.setImageResource(2130837644);
        }
    }

    private void loadResults() {
        execute(cartCallback);
    }

    private void searchBarcode() {
        execute(searchCallback);
    }


    public void continueScan(View view) {
        // Request code 0; the scanned barcode comes back in onActivityResult.
        this.startActivityForResult(new Intent(this, CaptureActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only RESULT_OK searches again. The "barcode" extra replaces the current barcode before
        // searchBarcode runs.
        if (resultCode == RESULT_OK) {
            String rawResult = intent.getStringExtra("barcode");
            barcode = rawResult;
            searchBarcode();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through topLeftClick, so it also leaves with RESULT_CANCELED.
        topLeftClick(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903078);
        setTitleImage(2130838095);
        setBackType(2);

        barcode = this.getIntent().getStringExtra("barcode_search");

        resultList = (ListView) findViewById(2131427403);
        adapter = new SearchResultAdapter(this,
                2130903175, 2130903077,
                2130903076, items);
        adapter.setListener(adapterListener);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(itemClickListener);

        emptyView = findViewById(2131427438);
        emptyImage = (ImageView) findViewById(2131427439);

        searchBarcode();
    }


    public void showCategory(View view) {
        // Opens the category list and closes this screen.
        startActivity(new Intent(this, CategoryListActivity.class));
        finish();
    }

    public void showSearch(View view) {
        Intent it = new Intent();
        // Tab index 8 is set both on the app and in the result's "index" extra before leaving as
        // cancelled.
        it.putExtra("index", 8);
        mallApp.setTabIndex(8);
        setResult(RESULT_CANCELED, it);
        finish();
    }


    @Override
    public void topLeftClick(View v) {
        // 将返回结果设为取消
        Intent data = new Intent();
        this.setResult(RESULT_CANCELED, data);
        // 关闭此页
        finish();
    }

    private class BarcodeSearchCallback extends ClickListener {

        public BarcodeSearchCallback(BarcodeSearchResultActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return barcodeService.searchBarcode(barcode, client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            handleSearchResult((SearchResult) result.get("result"));
        }
    }

    private class BarcodeCartCallback extends ClickListener {

        public BarcodeCartCallback(BarcodeSearchResultActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return productService.addToCart(cartItems, client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            addProductToCart((CartEntry) result.get("cartEntry"));
        }
    }

    private class ScanAgainListener implements CitySelectListener {

        public ScanAgainListener(BarcodeSearchResultActivity hostActivity) {
        }

        public void button1Selected(Dialog dialog) {
            continueScan(null);
        }
    }

    private class SearchResultAdapterListener implements SearchResultListener {

        public SearchResultAdapterListener(BarcodeSearchResultActivity hostActivity) {
        }

        public void onAddToCart() {
            addToCart((View) null);
        }
    }

    /**
     * The product found (when there is one) and the similar products open; the separator does not.
     */
    private class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

        public SearchResultItemClickListener(BarcodeSearchResultActivity hostActivity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, a found product with two similar ones gives [product, separator, s1,
            // s2]. Positions 0, 2 and 3 open, and 1 does nothing. Without a product, row 0 is a
            // placeholder and does not open.
            if (position >= 2 || position == 0 && hasResult) {
                productManager.setCurrentProduct((GiftOption) items.get(position));
                startActivity(new Intent(BarcodeSearchResultActivity.this, ProductInfoActivity.class));
            }
        }
    }
}
