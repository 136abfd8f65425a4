/*
 * Hosts a slide-out menu whose fragment reports a tapped row or a newly chosen city back to the
 * caller as an activity result, then finishes. onCreate reuses the fragment the FragmentManager
 * restored under the "slide_menu" tag, or adds a new one. In both cases it hands the fragment the
 * MenuItemHandler. The back key goes to the MenuHelper instead of the default handling, and
 * onResume refreshes the city label each time the menu returns to the front.
 */
package cn.com.mivemex.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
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

		tracker.prepare();

		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the fragment manager has already recreated the fragment
		// under this tag, so adding a new one as well would put a second menu into menu_frame.
		menuFragment = (SlideMenuFragment) fm.findFragmentByTag("slide_menu");
		boolean restored = menuFragment != null;
		if (!restored) {
			menuFragment = new SlideMenuFragment();
		}
		// This is set on the restored fragment too: menuListener is a plain field, so a recreated
		// fragment starts with it null and a row tap would have no listener.
		menuFragment.setMenuListener(menuListener);

		if (!restored) {
			fm.beginTransaction().add(R.id.menu_frame, menuFragment, "slide_menu").commit();
		}

		tracker.attach();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is consumed and true is returned, so the default back handling never finishes this
		// activity; the MenuHelper decides what back does.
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

		// This picks up a city changed while the activity was in the background. refreshMenu does
		// nothing while the fragment's view has not been created, because cityView is still null.
		menuFragment.refreshMenu();
	}

	/**
	 * Hears the menu row tapped, by the menu index of its tab.
	 */
	interface OnMenuItemListener {
		void onMenuItemSelected(int menuIndex);
	}

	/**
	 * Closes the menu, telling the tab host which tab to show.
	 */
	private class MenuItemHandler implements OnMenuItemListener {

		MenuItemHandler(SlideMenuActivity activity) {
		}

		public void onMenuItemSelected(int menuIndex) {
			// The caller reads menu_index from the result; the value comes from the
			// slide_menu_indexes array, not from the list position.
			setResult(RESULT_OK, new Intent().putExtra("menu_index", menuIndex));
			finish();
		}
	}

	/**
	 * The menu: the current city, which opens the city list, and a row for each tab. A city chosen
	 * there closes the menu with change_city.
	 */
	public static class SlideMenuFragment extends Fragment {

		private OnMenuItemListener menuListener;

		private TextView cityView;

		public void setMenuListener(OnMenuItemListener menuListener) {
			this.menuListener = menuListener;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.slide_menu_list, container, false);
			cityView = (TextView) view.findViewById(R.id.menu_city);
			cityView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Request code 1 is not checked in onActivityResult, so any OK result from the
					// city list closes the menu.
					startActivityForResult(new Intent(getActivity(), ChangeCityActivity.class), 1);
				}
			});
			// Labels and indexes are matched by position: row n of slide_menu_labels sends
			// indexes[n]. Both arrays must therefore be in the same order, with at least as many
			// indexes as labels.
			final int[] indexes = getResources().getIntArray(R.array.slide_menu_indexes);
			ListView list = (ListView) view.findViewById(R.id.menu_list);
			list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
					getResources().getStringArray(R.array.slide_menu_labels)));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					menuListener.onMenuItemSelected(indexes[position]);
				}
			});
			refreshMenu();
			return view;
		}

		public void refreshMenu() {
			if (cityView != null) {
				// The city name is read from AppContext on every refresh rather than kept here, so
				// the label follows the latest choice.
				cityView.setText(getString(R.string.slide_menu_city, AppContext.getInstance().getCityName()));
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				// On an OK result the caller gets change_city=true instead of a menu_index; a
				// cancelled city pick leaves the menu open.
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("change_city", true));
				getActivity().finish();
			}
		}
	}
}
