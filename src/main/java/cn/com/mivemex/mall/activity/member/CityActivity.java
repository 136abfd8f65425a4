/*
 * Shows the cities of the province held in DataManager and stores the one tapped as the city
 * before opening AreaActivity for its areas. Cities come from the province's cached children or
 * from a load through CityLoadCallback. When the area screen finishes with a pick, onResume closes
 * this screen as well.
 */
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
import android.content.Intent;
import android.view.View;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class CityActivity extends BaseActivity2 {
	private ListView listView;

	private TextView titleView;

	List items = new ArrayList();

	AreaResult provinceResult;

	DataManager dataManager = DataManager.getInstance();

	private RegionAdapter adapter;

	AreaService cityService = new AreaService();

	private ClickListener loadCallback = new CityLoadCallback(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(this);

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
		provinceResult = dataManager.getProvince();
		// Cached children are shown without a request; a null or empty list starts the load.
		if (provinceResult.getChildren() == null || provinceResult.getChildren().size() == 0) {
			execute(loadCallback);
		} else {
			refreshList(provinceResult.getChildren());
		}
	}
	
	/**
	 * Also runs on first start, when the flag is normally false. The flag is not cleared here:
	 * ConsigneeDetailActivty.onResume clears it after copying the ids, so this screen only reads
	 * it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dataManager.isAreaSelected()) {
			this.finish();
		}
	}

	/**
	 * Loads the province's cities into its children.
	 */
	private class CityLoadCallback extends ClickListener {

		CityActivity activity;

		public CityLoadCallback(CityActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.cityService.loadAreas(activity.provinceResult, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// A null children list means the cities are shown but not stored on the province.
			// Otherwise they are appended to the children list, which was empty when the load
			// began, and shown from it, so the next visit skips the request.
			if (activity.provinceResult.getChildren() == null) {
				activity.refreshList((List) result.get("areas"));
				return;
			}
			activity.provinceResult.getChildren().addAll((List) result.get("areas"));
			activity.refreshList(activity.provinceResult.getChildren());
		}
	}

	private class CityItemClickListener implements AdapterView.OnItemClickListener {

		CityActivity activity;

		public CityItemClickListener(CityActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The city must be stored before AreaActivity starts, because its onCreate reads it
			// from DataManager. This screen stays open, so Back from the areas returns to the city
			// list.
			activity.dataManager.setCity((AreaResult) activity.items.get(position));
			activity.startActivity(new Intent(activity, AreaActivity.class));
		}
	}
}
