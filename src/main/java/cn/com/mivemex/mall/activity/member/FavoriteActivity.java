/*
 * Shows the member's favourite products in a list and lets a row be removed after a confirmation
 * dialog. onCreate binds ProductAdapter to the favorites list and starts a query;
 * FavoriteLoadListener passes the result to showFavorites, which refills that list in place. A
 * row's remove button stores the product in giftOption and opens the dialog. Confirming runs
 * FavoriteActionListener, which removes the product on the server and then queries the list again.
 * loadMode records which of the two tasks ran last so reload() can repeat it, and tapping a row
 * hands the product to ProductManager and opens the product screen.
 */
package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.activity.product.ProductAdapter;
import cn.com.mivemex.mall.activity.product.ProductItemListener;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ProductService;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import cn.com.mivemex.mall.util.DialogUtil;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class FavoriteActivity extends BaseActivity2 {
	
	
	/**
	 * The same list object is passed to ProductAdapter in onCreate, so showFavorites and the
	 * remove listener change it in place rather than replacing it; positions in onItemClick index
	 * into it.
	 */
	List favorites = new ArrayList();
	ProductService productService = new ProductService();
	ProductManager dataManager = ProductManager.getInstance();
	private TextView emptyView;
	private ClickListener favoritesLoader = new FavoriteLoadListener(this);
	
	/**
	 * On null or empty input the empty view is shown (0 is View.VISIBLE) and the rows from any
	 * earlier load are cleared.
	 */
	private void showFavorites(List favorites)
	 {
	     if ((favorites == null) || (favorites.size() == 0))
	     {
	       this.emptyView.setVisibility(0);
	       this.favorites.clear();
	       this.adapter.notifyDataSetChanged();
	       return;
	     }
	     // 8 is View.GONE: the empty view is hidden before rows are shown.
	     this.emptyView.setVisibility(8);

	     // Clearing before addAll replaces the rows instead of appending, so repeated loads don't
	     // duplicate entries.
	     this.favorites.clear();
	     this.favorites.addAll(favorites);
	     this.adapter.notifyDataSetChanged();
	  }
	
	 private void loadFavorites()
	 {
	     // Set before the task runs, so a reload() from here on repeats the query rather than a
	     // removal.
	     this.loadMode = 1;
	     runTask(this.favoritesLoader);
	   }
	 /**
	  * The favourite picked for removal: written by FavoriteAdapterListener.onRemove and read by
	  * FavoriteActionListener both when it executes and when it succeeds.
	  */
	 GiftOption giftOption;
	 private ListView listView;

	   private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
	   private ProductItemListener adapterListener = new FavoriteAdapterListener(this);
	   ProductAdapter adapter;
	   /**
	    * 1 means the last task was the favourites query and 2 the removal; any other value makes
	    * reload() do nothing.
	    */
	   int loadMode;
	   CitySelectListener callback = new FavoriteCitySelectListener(this);
	   ClickListener secondLoader = new FavoriteActionListener(this);

	 
	 // Repeats whichever load was requested last.
	 @Override
	 public void reload()
	 {
	     if (this.loadMode == 1)
	     {
	       loadFavorites();
	     }
	     else if (this.loadMode == 2) {
	       runTask(this.secondLoader);
	     }
	   }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(2130903114);
	    setCaptionImage(2130837789);
	    setSelectedTab(5);

	    this.emptyView = ((TextView)findViewById(R.id.empty));
	    this.listView = ((ListView)findViewById(R.id.list_view));
	    
	    // The adapter must exist before loadFavorites runs, because showFavorites calls
	    // adapter.notifyDataSetChanged when the result arrives.
	    this.adapter =  new ProductAdapter(this, 2130903175, this.favorites, true);
	    this.adapter.setProductListener(this.adapterListener);
	     this.listView.setAdapter(this.adapter);
	     this.listView.setOnItemClickListener(this.itemClickListener);

	    loadFavorites();
	  }





	

	private class FavoriteLoadListener extends ClickListener {

		FavoriteActivity activity;

		public FavoriteLoadListener(FavoriteActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.productService.queryFavorites(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showFavorites((List) result.get("favorites"));
		}
	}

	/**
	 * Removes giftOption from the favourites, drops its row, then loads the list again.
	 */
	private class FavoriteActionListener extends ClickListener {

		FavoriteActivity activity;

		public FavoriteActionListener(FavoriteActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.productService.removeFavorite(activity.giftOption, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The local row is dropped at once, then loadFavorites, which resets loadMode to 1,
			// fetches the server's list to replace it.
			activity.favorites.remove(activity.giftOption);
			activity.adapter.notifyDataSetChanged();
			activity.loadFavorites();
		}
	}

	/**
	 * A row's remove button asks first.
	 */
	private class FavoriteAdapterListener implements ProductItemListener {

		FavoriteActivity activity;

		public FavoriteAdapterListener(FavoriteActivity activity) {
			this.activity = activity;
		}

		public void onRemove(GiftOption product) {
			activity.giftOption = product;
			// The dialog's confirm button reaches activity.callback, whose button1Selected starts
			// the removal.
			DialogUtil.showConfirmDialog(activity, "", activity.getString(R.string.favorite_remove_confirm), activity.callback);
		}
	}

	private class FavoriteCitySelectListener implements CitySelectListener {

		FavoriteActivity activity;

		public FavoriteCitySelectListener(FavoriteActivity activity) {
			this.activity = activity;
		}

		public void button1Selected(Dialog dialog) {
			// Mode 2 makes reload() repeat the removal.
			activity.loadMode = 2;
			activity.runTask(activity.secondLoader);
		}
	}

	/**
	 * Shows the product on the product screen.
	 */
	private class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

		FavoriteActivity activity;

		public FavoriteItemClickListener(FavoriteActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position comes from the ListView and indexes favorites, the list the adapter
			// shows.
			activity.dataManager.setCurrentProduct((GiftOption) activity.favorites.get(position));
			activity.startActivity(new Intent().setClassName(activity, "cn.com.mivemex.mall.activity.product.ProductInfoActivity"));
		}
	}
}
