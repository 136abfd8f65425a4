/*
 * Shows the areas of the city chosen on the previous screen and records the one tapped. onCreate
 * reads the province and city from the shared DataManager. It then either shows the city's cached
 * children or loads them through AreaLoadCallback. A tap stores the area in DataManager, raises
 * its area-selected flag and finishes; CityActivity and ConsigneeDetailActivty react to that flag
 * in their onResume.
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
import android.view.View;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class AreaActivity extends BaseActivity2 {
	private ListView listView;

	private TextView titleView;

	/**
	 * Backing list of the adapter; refreshList refills it in place, so the adapter keeps the same
	 * list object.
	 */
	List items = new ArrayList();

	AreaResult areaResult;

	AreaResult cityResult;

	DataManager dataManager = DataManager.getInstance();

	private RegionAdapter adapter;

	AreaService areaService = new AreaService();

	private ClickListener loadCallback = new AreaLoadCallback(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new AreaItemClickListener(this);

	/**
	 * A null list leaves the shown rows as they are; any other list replaces them and the adapter
	 * is told.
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
		setTitleImage(R.drawable.gp_area_small_icon);
		this.setBarMode(4);
		titleView = (TextView) this.findViewById(R.id.title_text);
		listView = (ListView) this.findViewById(R.id.area_list);
		titleView.setText(R.string.title_select_area);
		adapter = new RegionAdapter(this, R.layout.area_item, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		areaResult = dataManager.getProvince();
		cityResult = dataManager.getCity();
		// cityResult must already be set in DataManager, as CityActivity does before starting this
		// screen. Children from an earlier visit are shown without a request; a null or empty list
		// starts the load.
		if (cityResult.getChildren() == null || cityResult.getChildren().size() == 0) {
			execute(loadCallback);
		} else {
			refreshList(cityResult.getChildren());
		}
	}

	/**
	 * Loads the city's areas into its children.
	 */
	private class AreaLoadCallback extends ClickListener {

		AreaActivity activity;

		public AreaLoadCallback(AreaActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.areaService.loadAreas(activity.cityResult, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// With no children list, the loaded areas are only shown and are not kept on the city.
			// Otherwise they are appended to the children, which were empty when the load began,
			// and shown from there, so a later visit finds them cached.
			if (activity.cityResult.getChildren() == null) {
				activity.refreshList((List) result.get("areas"));
				return;
			}
			activity.cityResult.getChildren().addAll((List) result.get("areas"));
			activity.refreshList(activity.cityResult.getChildren());
		}
	}

	/**
	 * The area picked ends the selection: the region screens close back to the consignee form.
	 */
	private class AreaItemClickListener implements AdapterView.OnItemClickListener {

		AreaActivity activity;

		public AreaItemClickListener(AreaActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes items directly. The area-selected flag set next is what makes
			// CityActivity finish itself and ConsigneeDetailActivty copy the picked ids.
			activity.dataManager.setArea((AreaResult) activity.items.get(position));
			activity.dataManager.setAreaSelected(true);
			activity.finish();
		}
	}
}
