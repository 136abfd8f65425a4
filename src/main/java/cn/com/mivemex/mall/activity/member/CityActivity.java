package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.DataManager;
import cn.com.mivemex.mall.model.AreaResult;
import cn.com.mivemex.mall.service.AreaService;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the children of the province held by DataManager, and loads them only when none are
 * cached.
 */
public class CityActivity extends BaseActivity2 {
	private ListView listView;

	private TextView titleView;

	List items = new ArrayList();

	AreaResult cityResult;

	DataManager dataManager = DataManager.getInstance();

	private RegionAdapter adapter;

	AreaService cityService = new AreaService();

	private ClickListener loadCallback = new CityLoadCallback(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

	/**
	 * A null list keeps the current rows. The adapter wraps items, so it is refilled in place.
	 */
	private void refreshList(List objects) {
		if (objects != null) {
			items.clear();
			items.addAll(objects);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.area);
		setTitleImage(R.drawable.gp_city_small_icon);
		this.setBarMode(4);
		titleView = (TextView) this.findViewById(R.id.title_text);
		listView = (ListView) this.findViewById(R.id.area_list);
		titleView.setText(R.string.title_select_city);
		adapter = new RegionAdapter(this, R.layout.area_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// The rows come from the province's children even though the field is called cityResult.
		cityResult = dataManager.getProvince();
		if (cityResult.getChildren() == null || cityResult.getChildren().size() == 0) {
			execute(loadCallback);
		} else {
			refreshList(cityResult.getChildren());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Once an area has been picked on a later screen, this screen closes itself on return. The
		// flag is not cleared here; ConsigneeDetailActivty clears it when it applies the pick.
		if (dataManager.isAreaSelected()) {
			this.finish();
		}
	}
}
