/*
 * Shows a paged list of scenic-spot check-ins under a header view that holds a map area, a name
 * and an avatar, with buttons to search spots or add a check-in. initUI builds the header, adds it
 * to the XListView, binds a shared dataList through the adapter, wires the buttons in btnListener,
 * and then loads page 1 through initData. Refresh clears the list and reloads from page 1, and
 * load-more advances pageCount. Each successful response appends its check-ins to dataList.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.map.adapter.GetScenicSpotSignsAdapter;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.CircleImageView;
import com.quadevo.net.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 描述：签到列表
 * 
 */
public class MapSignActivity extends AbsSubActivity {
	private XListView listView;
	private GetScenicSpotSignsAdapter adapter;
	private List<ScenicSpotSignListEntity> dataList;
	private View viewTop;
	private TextView txtName;
	private CircleImageView ImgVar;
	/**
	 * One-based page number, sent as PageCurrent; refresh sets it back to 1.
	 */
	private int pageCount = 1; // 记录请求页数
	private int pageSize = 15; // 记录长度

	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_sign;
	}

	@Override
	protected boolean getHideNavLayout() {
		return true;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	@Override
	protected void initUI() {
		viewTop = View.inflate(this, R.layout.map_fragment_sign_top, null);
		LinearLayout topImgLayout = (LinearLayout) viewTop.findViewById(R.id.map_fragment_sign_top_maplayout);
		// The map area takes the full display width and a height of width/1.4, truncated to an
		// int: a 1080-px-wide display gives 771 px.
		topImgLayout.setLayoutParams(new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth(), (int) (wm.getDefaultDisplay().getWidth() / 1.4)));

		txtName = (TextView) viewTop.findViewById(R.id.map_fragment_sign_top_name);
		ImgVar = (CircleImageView) viewTop.findViewById(R.id.map_fragment_sign_top_var);

		listView = (XListView) findViewById(R.id.map_fragment_sign_listview);
		// The header is added before setAdapter because older Android ListView versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(viewTop);

		dataList = new ArrayList<>();
		// The adapter holds this same list, so appending to it and notifying is enough to redraw.
		adapter = new GetScenicSpotSignsAdapter(MapSignActivity.this, dataList);

		listView.setAdapter(adapter);

		btnListener();

		initData();
	}

	private void btnListener() {
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listView.stopRefresh();
				pageCount = 1;
				pageSize = 15;
				// Emptied before reloading because onSuccess only appends; without this, page 1
				// would be duplicated.
				dataList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// Moved to the next page before the request, so after page 1 the next request asks
				// for page 2.
				pageCount++;
				pageSize = 15;
				initData();
			}
		});

		LinearLayout layoutSearch = (LinearLayout) findViewById(R.id.map_fragment_sign_search_layout);
		ImageButton btnShare = (ImageButton) findViewById(R.id.map_fragment_sign_share);
		ImageButton btnBack = (ImageButton) findViewById(R.id.map_fragment_sign_back);
		ImageButton btnHelp = (ImageButton) viewTop.findViewById(R.id.map_fragment_sign_top_help);
		ImageButton btnCamrea = (ImageButton) viewTop.findViewById(R.id.map_fragment_sign_top_camera);

		// Opens the spot search screen, which decides its follow-up action from the extras set
		// here.
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MapSignActivity.this, MapSearchSignActivity.class);
				it.putExtra("addSign", false);
				startActivity(it);
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btnCamrea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add-check-in screen with no extras, so it starts without a preselected
				// spot.
				Intent it = new Intent(MapSignActivity.this, MapSignAddActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * 请求签到列表
	 */
	private void initData() {
		setIsLoadingAnim(true);

		String url = WebService.GetScenicSpotSigns();

		Map<String, Object> map = new HashMap<String, Object>();

		// The signing map uses lowercase keys, and the posted params use capitalized keys with the
		// same values.
		map.put("pagecurrent", "" + pageCount);
		map.put("pagesize", "" + pageSize);

		AjaxParams params = new AjaxParams();
		params.put("PageCurrent", "" + pageCount);
		params.put("PageSize", "" + pageSize);
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("GetScenicSpotSigns", t);
				// The parsed response returned here is what onSuccess receives as obj and casts.
				return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse<BaseResponsePage>>() {
				}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, Object... result) {
				super.onSuccess(obj, result);

				setIsLoadingAnim(false);

				BaseResponse<BaseResponsePage> baseResponse = (BaseResponse<BaseResponsePage>) obj;

				if (baseResponse.isSuccess()) {
					// Appends each page after what is already loaded; a fresh list relies on
					// onRefresh having cleared it.
					dataList.addAll(baseResponse.getData().getScenicSpotSignList());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Exception e, Object... obj) {
				super.onFailure(e, obj);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			}
		});
	}
}
