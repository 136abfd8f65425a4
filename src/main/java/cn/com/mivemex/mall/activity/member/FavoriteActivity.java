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

public class FavoriteActivity extends BaseActivity2 {
	
	
	List favorites = new ArrayList();
	ProductService productService = new ProductService();
	ProductManager dataManager = ProductManager.getInstance();
	private TextView emptyView;
	private ClickListener favoritesLoader = new FavoriteLoadListener(this);
	
	/**
	 * On null or empty input only the empty view is shown (0 is View.VISIBLE) and the list keeps
	 * the rows from any earlier load.
	 */
	private void showFavorites(List favorites)
	 {
	     if ((favorites == null) || (favorites.size() == 0))
	     {
	       this.emptyView.setVisibility(0);
	       return;
	     }
	     // 8 is View.GONE.
	     this.emptyView.setVisibility(8);

	     // The new items are copied into the same list the adapter was built with. Assigning a new
	     // list to the field would leave the adapter showing the old one.
	     this.favorites.clear();
	     this.favorites.addAll(favorites);
	     this.adapter.notifyDataSetChanged();
	  }
	
	 private void loadFavorites()
	 {
	     // Mode 1 makes reload() repeat this favorites load.
	     this.loadMode = 1;
	     runTask(this.favoritesLoader);
	   }
	 GiftOption giftOption;
	 private ListView listView;

	   private AdapterView.OnItemClickListener itemClickListener = new FavoriteItemClickListener(this);
	   private ProductItemListener adapterListener = new FavoriteAdapterListener(this);
	   ProductAdapter adapter;
	   int loadMode;
	   CitySelectListener callback = new FavoriteCitySelectListener(this);
	   ClickListener secondLoader = new FavoriteActionListener(this);

	 
	 // Repeats whichever load was requested last.
	 @Override
	 public void reload()
	 {
	     // loadMode starts at 0, and in that state reload() runs nothing.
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
	    
	    // The adapter holds this.favorites itself, so showFavorites must change that list in
	    // place.
	    this.adapter =  new ProductAdapter(this, 2130903175, this.favorites, true);
	    this.adapter.setProductListener(this.adapterListener);
	     this.listView.setAdapter(this.adapter);
	     this.listView.setOnItemClickListener(this.itemClickListener);

	    loadFavorites();
	  }





	
}
