/*
 * Shows the province list as the first step of an area selection. Provinces come from the
 * DataManager singleton when it already has them; otherwise AreaService loads them and they are
 * added to DataManager's list. Tapping a row stores the province in DataManager and opens
 * CityActivity. Once DataManager reports the selection finished, onResume closes this screen too.
 */
package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.DataManager;
import cn.com.mivemex.mall.service.AreaService;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.view.View;
import cn.com.mivemex.mall.model.AreaResult;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class ProvinceActivity extends BaseActivity2 {
	 
	 private TextView titleView;
	 private ListView listView;
	 private RegionAdapter adapter;
	 List provinces = new ArrayList();
	 DataManager dataManager = DataManager.getInstance();
	 AreaService provinceService = new AreaService();
	 private ClickListener loader = new ProvinceLoadListener(this);
	 private AdapterView.OnItemClickListener itemClickListener = new ProvinceItemClickListener(this);

     private void showProvinces(List provinces)
     {
       // The adapter was given this.provinces, so the entries of the list passed in are copied
       // into it rather than the list being handed over.
       this.provinces.clear();
       this.provinces.addAll(provinces);
     this.adapter.notifyDataSetChanged();
      }

	private void loadProvinces()
	   {
	        runTask(this.loader);
	      }

	@Override
	 protected void onCreate(Bundle savedInstanceState)
	  {
	     super.onCreate(savedInstanceState);
	     setContentView(2130903072);
	     setCaptionImage(2130838054);
	     setSelectedTab(4);

	     this.titleView = ((TextView)findViewById(2131427430));
	     this.listView = ((ListView)findViewById(2131427431));
	     this.titleView.setText(2131493302);
	     this.adapter = new RegionAdapter(this, 2130903071, this.provinces);
	     this.listView.setAdapter(this.adapter);
	    this.listView.setOnItemClickListener(this.itemClickListener);

	      // When provinces are already held, the server call is skipped.
	      if (this.dataManager.hasProvinces()) {
	       showProvinces(this.dataManager.getProvinces());
	    }
	     else {
	       loadProvinces();
	      }
	   }
	 
	 
	 @Override
	protected void onResume()
	  {
	    super.onResume();
	    // Returning here after the selection is complete closes this screen as well.
	    if (this.dataManager.isSelectionFinished())
	      finish();
	   }

	/**
	 * Loads the provinces and keeps them in the DataManager.
	 */
	private class ProvinceLoadListener extends ClickListener {

		ProvinceActivity activity;

		public ProvinceLoadListener(ProvinceActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.provinceService.loadAreas(null, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The results are kept in DataManager's list, which onCreate checks through
			// hasProvinces before loading, then copied into this screen's list.
			activity.dataManager.getProvinces().addAll((List) result.get("areas"));
			activity.showProvinces(activity.dataManager.getProvinces());
		}
	}

	private class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

		ProvinceActivity activity;

		public ProvinceItemClickListener(ProvinceActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes provinces, the list bound to the adapter.
			activity.dataManager.setProvince((AreaResult) activity.provinces.get(position));
			activity.startActivity(new Intent(activity, CityActivity.class));
		}
	}
}
