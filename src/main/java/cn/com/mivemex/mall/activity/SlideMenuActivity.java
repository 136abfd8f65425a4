package cn.com.mivemex.mall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import com.appkit.ui.menu.MenuHelper;

@SuppressLint("Recycle")
public class SlideMenuActivity extends BaseActivity2 {
	private SlideMenuFragment menuFragment;
	CartService menuService = new CartService();
	ShoppingCart cartManager = ShoppingCart.getInstance();
	MenuHelper tracker;

	private OnMenuItemListener menuListener = new MenuItemHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slide_menu);

		tracker = new MenuHelper(this);

		// prepare runs before the menu fragment is added and attach after its transaction is
		// committed; keep the fragment setup between the two calls.
		tracker.prepare();

		FragmentManager fm = getSupportFragmentManager();
		menuFragment = new SlideMenuFragment();
		menuFragment.setMenuListener(menuListener);

		// commit schedules the add rather than running it at once. The "slide_menu" tag is the
		// name to use to look the fragment up again.
		fm.beginTransaction().add(R.id.menu_frame, menuFragment, "slide_menu").commit();

		tracker.attach();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is always consumed and handed to the tracker, so the default back handling never
		// runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tracker.handleBackKey();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The menu is rebuilt on every resume, so changes made in other screens show up.
		// menuFragment is set in onCreate, which runs before the first onResume.
		menuFragment.refreshMenu();
	}
}
