/*
 * Screen that lists the cities stored in settings. Tapping one records the city and asks for
 * confirmation in a dialog. The dialog's first button makes that city current, returns RESULT_OK
 * to the caller and closes the screen.
 */
package cn.com.mivemex.mall.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.CityRepository;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChangeCityActivity extends BaseActivity2 {

    private ListView cityListView;

    private CityAdapter cityAdapter;

    CityRepository cityRepository;

    int selectedIndex;

    /**
     * Backing list of the adapter; reloadCities refills it in place so the adapter keeps pointing
     * at the same list.
     */
    List cities = new ArrayList();

    CartService dataLoader = new CartService();

    ShoppingCart cityManager = ShoppingCart.getInstance();

    private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(
            this);

    CitySelectListener citySelectListener = new CitySelectHandler(this);
    
    private void reloadCities() {
        // The list is cleared before the copy so a reload never duplicates cities, and the adapter
        // is notified so the list view redraws.
        cities.clear();
        cities.addAll(settings.getCities());

        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);

        setTitleImage(R.drawable.change_city_title);

        cityListView = (ListView) findViewById(2131427503);

        // The adapter is built over the still-empty list; reloadCities fills it right after the
        // listener is attached.
        cityAdapter = new CityAdapter(this, R.layout.change_city_item, cities);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(itemClickListener);

        reloadCities();
    }

    /**
     * Asks before switching to the tapped city.
     */
    private class CityItemClickListener implements AdapterView.OnItemClickListener {

        CityItemClickListener(ChangeCityActivity activity) {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped city is kept in fields because the dialog handler runs later and has no
            // position of its own.
            selectedIndex = position;
            cityRepository = (CityRepository) cities.get(position);
            DialogUtil.showDialog(ChangeCityActivity.this, null,
                    getString(R.string.change_city_confirm, cityRepository.getName()), citySelectListener, true);
        }
    }

    private class CitySelectHandler implements CitySelectListener {

        CitySelectHandler(ChangeCityActivity activity) {
        }

        public void button1Selected(Dialog dialog) {
            // Uses the city stored by the most recent tap.
            settings.setCurrentCity(cityRepository);
            // RESULT_OK with no data intent tells the caller that a city was chosen.
            setResult(RESULT_OK);
            finish();
        }
    }
}
