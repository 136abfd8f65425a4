/*
 * Shows a promotion as a list of gift options and lets the user add one to the cart. onCreate
 * picks the title image from the "action_id" extra. Ids 36, 37 and 38 load from the network; any
 * other id tries the action service's cache first. Both loads end in showAction, which lays the
 * rows out as a title row, the options, then a blank closing row. Adding to the cart sends a
 * one-item list through cartCallback. On success, the returned entry goes into the shared
 * ShoppingCart and refreshCart(1) runs.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.stat.agent.EventAgent;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.ActionInfo;
import cn.com.mivemex.mall.model.CartEntry;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.ActionService;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.util.CartUtil;

public class ActionActivity extends BaseActivity2 {

    /**
     * True only for ids 36, 37 and 38; any other id goes through the cache callback.
     */
    private boolean loadFromNetwork;

    int actionId;

    String actionTitle;

    ActionInfo action;

    private ListView actionList;

    private ActionAdapter adapter;

    private View headerView;

    List items = new ArrayList();

    ActionService actionService = new ActionService();

    ProductManager productManager = ProductManager.getInstance();

    CartService productService = new CartService();

    ShoppingCart cartManager = ShoppingCart.getInstance();

    /**
     * Request list for cartCallback. addToCart clears it each time, so one item is sent per add.
     */
    List cartItems = new ArrayList();

    private CartItem cartItem = new CartItem();

    private ClickListener cacheCallback = new ActionCacheCallback(this);

    private ClickListener networkCallback = new ActionNetworkCallback(
            this);

    private ClickListener cartCallback = new ActionCartCallback(this);

    /**
     * A null action leaves the current rows untouched.
     */
    private void showAction(ActionInfo action) {
        if (action != null) {
            headerView.setBackgroundColor(action.getBackgroundColor());

            adapter.setItemStyle(action.getItemStyle());
            items.clear();
            // Row 0 is a GiftOption carrying only the action title; ActionItemClickListener skips
            // it by position.
            GiftOption o = new GiftOption();
            o.setTitle(action.getTitle());
            items.add(o);
            items.addAll(action.getOptions());
            // The blank closing row is added only when there are options. For example, 3 options
            // give 5 rows, and none gives the title row alone.
            if(action.getOptions().size()>0){
                GiftOption ggg = new GiftOption();
                items.add(ggg);
                }
            adapter.notifyDataSetChanged();

            // The action is stored only after the rows are built, and only for a non-null load.
            this.action = action;
        }
    }

    /**
     * Logs two events, then adds the entry to the shared cart synchronously between showLoading
     * and dismissLoading before refreshing the cart.
     */
    private void addProductToCart(CartEntry e) {
        EventAgent.onEvent(this, "activityAddToCart");
        EventAgent.onEvent(this, "addToCart");
        showLoading(2131493144);
        CartUtil.addEntry(this.cartManager, e);
        dismissLoading();
        refreshCart(1);
    }


    private AdapterView.OnItemClickListener itemClickListener = new ActionItemClickListener(this);

    private ActionItemListener actionClickListener = new ActionAdapterListener(this);

    /**
     * Builds a fresh CartItem each time with quantity 1, gift count 1 and the app's cart type,
     * then sends it.
     */
    final void addToCart(GiftOption o) {
        cartItems.clear();
        cartItem = new CartItem(o);
        cartItem.setQuantity(1);
        cartItem.setGiftCount(1);
        cartItem.setCartType(mallApp.getCartType());
        cartItems.add(cartItem);
        execute(this.cartCallback);
    }


    
    private void loadAction() {
        if (loadFromNetwork) {
            execute(networkCallback);
        } else {
            execute(cacheCallback);
        }
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903063);
        setBackType(2);

        actionList = (ListView) findViewById(2131427403);
        adapter = new ActionAdapter(this, 2130903064,
                items);
        actionList.setAdapter(adapter);
        actionList.setOnItemClickListener(itemClickListener);
        adapter.setListener(actionClickListener);

        headerView = findViewById(2131427402);

        int idrawable = 0;

        // A missing extra gives 0, which falls into the default case and loads from the cache.
        actionId = this.getIntent().getIntExtra("action_id", 0);

        loadFromNetwork = true;
        switch (actionId) {
            case 36:
                actionTitle = getString(2131493129);
                idrawable = 2130838173;
                break;
            case 37:
                actionTitle = getString(2131493130);
                idrawable = 2130837848;
                break;
            case 38:
                actionTitle = getString(2131493131);
                idrawable = 2130837968;
                break;
            default:
                loadFromNetwork = false;
                idrawable = 2130837620;
                break;
        }
        setTitleImage(idrawable);
        loadAction();
    }

    private class ActionNetworkCallback extends ClickListener {

        public ActionNetworkCallback(ActionActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            return actionService.loadAction(actionId, client);
        }

        @Override
        protected void onSuccess(long requestId, Message result) {
            showAction((ActionInfo) result.get("action"));
        }
    }

    /**
     * The action as last loaded; loaded now when it never was.
     */
    private class ActionCacheCallback extends ActionNetworkCallback {

        public ActionCacheCallback(ActionActivity hostActivity) {
            super(hostActivity);
        }

        @Override
        protected long execute(ServiceClient client) throws Exception {
            // On a cache hit, the action goes into the client's message under the same "action"
            // key the inherited onSuccess reads. The method returns 0 instead of a request id.
            ActionInfo cached = actionService.getCachedAction(actionId);
            if (cached == null) {
                return super.execute(client);
            }
            client.getMessage().put("action", cached);
            return 0;
        }
    }

    private class ActionCartCallback extends ClickListener {

        public ActionCartCallback(ActionActivity hostActivity) {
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

    /**
     * Only product rows open; the title row and the closing row do nothing.
     */
    private class ActionItemClickListener implements AdapterView.OnItemClickListener {

        public ActionItemClickListener(ActionActivity hostActivity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GiftOption option = (GiftOption) items.get(position);
            // Position 0 is the title row and the closing row has a null id, so only option rows
            // open the product screen.
            if (position > 0 && option.getId() != null) {
                productManager.setCurrentProduct(option);
                startActivity(new Intent(ActionActivity.this, ProductInfoActivity.class));
            }
        }
    }

    private class ActionAdapterListener implements ActionItemListener {

        public ActionAdapterListener(ActionActivity hostActivity) {
        }

        public void onAddToCart(GiftOption option) {
            addToCart(option);
        }
    }
}
