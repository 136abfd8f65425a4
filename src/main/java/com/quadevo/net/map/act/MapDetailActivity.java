/*
 * Shows the detail screen for one scenic spot: a header with the spot's info, its nested spots,
 * shops and products, and below it a paged list of check-ins. initUI finds the views, wires the
 * click and pull-list listeners, then calls initDataQD. initDataQD posts a signed, paged request;
 * on success it appends check-ins to dataList, refills the tag list, stores the response in data
 * and calls setValue to rebuild the header. The field data stays null until the first successful
 * response, so the click handlers check it before use. Pull-to-refresh and any returning activity
 * result reset paging to page 1 and reload, and EventBus registration in initUI is paired with
 * unregistration in onDestroy.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.adapter.util.pulllist.XListView.IXListViewListener;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.adapter.MapDetailSpotSignAdapter;
import com.quadevo.net.map.adapter.ScenicSpotTagListAdapter;
import com.quadevo.net.map.entity.GetScenicSpotInfoEntity;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.TravelRelationTagsEntity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/****
 * 地图景点详情
 */
public class MapDetailActivity extends AbsSubActivity {

	private TextView txtTitle;
	private TextView txtTime;
	private TextView txtContent;
	private TextView txtAddress;
	private TextView txtMoneny;
	private ImageView txtContentMore;
	private TextView txtQDCount;
	private TextView txtJDCount;
	private TextView txtGLCount;

	private TextView txtPj;
	private LinearLayout topImgLayout;
	private LinearLayout topJDLayout;
	private LinearLayout topShopLayout;
	private LinearLayout topSLLayout;
	private RatingBar ratingBarPJ;
	private XListView listView;
	private MapDetailSpotSignAdapter adapter;
	private ScenicSpotTagListAdapter scenicSpotTagListAdapter;
	private View ViewTop;
	private GridView gridViewQD;
	/**
	 * True while the description is expanded. The arrow's click handler flips it and sets the
	 * matching icon and line limit.
	 */
	private boolean isUpAndDown = false;
	/**
	 * Page index sent as PageCurrent. It starts at 1 and is reset to 1 by refresh and by
	 * onActivityResult.
	 */
	private int pageCount = 1;
	private int pageSize = 10;
	/**
	 * Check-in rows shown by adapter. Each successful response appends to this list, so paging
	 * accumulates until a reset clears it.
	 */
	private List<ScenicSpotSignListEntity> dataList;
	private List<TravelRelationTagsEntity> bqdataList;
	/**
	 * Last successful response. It is null until the first load succeeds, and handlers that read
	 * it return early or do nothing while it is null.
	 */
	private GetScenicSpotInfoEntity data = null;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_detail;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	// 初始化ui
	@Override
	protected void initUI() {
		// Nested spot tiles open this same activity with the title "景点详情" and the "sysOn" extra
		// that initDataQD sends as sysno.
		setTitleText(getIntent().getStringExtra("title"));
		// Registration here is undone in onDestroy; without that pairing the bus would keep a
		// reference to a finished activity.
		EventBus.getDefault().register(this);
		ViewTop = View.inflate(this, R.layout.map_fragment_detail_top, null);
		topImgLayout = (LinearLayout) ViewTop
				.findViewById(R.id.map_fragment_detail_top_layout);
		// The image area spans the display width with a height of width/1.4. For a width of 1080
		// that is 1080 / 1.4 = 771.43, truncated to 771.
		topImgLayout.setLayoutParams(new LayoutParams(wm.getDefaultDisplay()
				.getWidth(), (int) ((int) wm.getDefaultDisplay().getWidth() / 1.4)));

		txtTitle = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_title);
		txtTime = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_time);
		txtContent = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_content);
		txtAddress = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_address);
		txtMoneny = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_moneny);
		txtContentMore = (ImageView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_more_content);
		txtQDCount = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_qdcount);
		topJDLayout = (LinearLayout) ViewTop
				.findViewById(R.id.map_fragment_detail_top_jdlayout);
		txtJDCount = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_jdcount);
		topShopLayout = (LinearLayout) ViewTop
				.findViewById(R.id.map_fragment_detail_top_shoplayout);
		LinearLayout topShopMore = (LinearLayout) ViewTop
				.findViewById(R.id.map_fragment_detail_top_shopmore);
		ratingBarPJ = (RatingBar) ViewTop
				.findViewById(R.id.map_fragment_detail_top_rating);
		txtPj = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_pj);
		gridViewQD = (GridView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_qd_grid);
		bqdataList = new ArrayList<TravelRelationTagsEntity>();
		scenicSpotTagListAdapter = new ScenicSpotTagListAdapter(this,
				bqdataList);
		gridViewQD.setAdapter(scenicSpotTagListAdapter);

		LinearLayout layoutRemar = (LinearLayout) findViewById(R.id.map_fragment_detail_remar);
		LinearLayout layoutGoto = (LinearLayout) findViewById(R.id.map_fragment_detail_goto);
		txtGLCount = (TextView) ViewTop
				.findViewById(R.id.map_fragment_detail_top_gltxt);
		topSLLayout = (LinearLayout) ViewTop
				.findViewById(R.id.map_fragment_detail_top_sllayout);
		dataList = new ArrayList<ScenicSpotSignListEntity>();
		adapter = new MapDetailSpotSignAdapter(this, dataList);
		listView = (XListView) findViewById(R.id.map_fragment_detail_listview);
		// The whole info block is inflated separately and attached as a list header, so it scrolls
		// together with the check-in rows.
		listView.addHeaderView(ViewTop);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Stops the indicator at once, then clears rows and resets to page 1 so the next
				// response starts a fresh list instead of appending.
				listView.stopRefresh();
				dataList.clear();
				adapter.notifyDataSetChanged();
				pageCount = 1;
				pageSize = 10;
				initDataQD();
			}

			@Override
			public void onLoadMore() {
				listView.stopLoadMore();
				// The page number advances before the request and is rolled back if the
				// request fails.
				pageCount++;
				initDataQD();
			}
		});
		txtContentMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isUpAndDown) {
					isUpAndDown = true;
					txtContentMore
							.setImageResource(R.drawable.public_icon_arrow_up);
					// 10000 lines works as no practical limit. Collapsing goes back to the same
					// 5-line cap that onGlobalLayout applies.
					txtContent.setMaxLines(10000);
				} else {
					isUpAndDown = false;
					txtContentMore
							.setImageResource(R.drawable.public_icon_down);
					txtContent.setMaxLines(5);
				}
			}
		});

		// 所有签到
		ViewTop.findViewById(R.id.map_fragment_detail_top_qdlayout)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(MapDetailActivity.this,
								"page_scene_detail_click_allsign");
						// 详情尚未加载完成
						if (data == null) {
							return;
						}
						Intent it = new Intent(MapDetailActivity.this,
								MapAllSignActivity.class);
						it.putExtra("address", data.getName());
						it.putExtra("scenicSpotSysNo", data.getSysNo());
						// Request code 10000 is the only one started here. onActivityResult
						// ignores the code and reloads from page 1 on any return.
						startActivityForResult(it, 10000);
					}
				});
		// 底部栏目
		// 我要留言
		layoutRemar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MapDetailActivity.this,
						"page_scene_detail_click_sign");
				// When this check passes, a toast is shown and LoginActivity opens. The return
				// keeps the sign-add screen from opening as well.
				if (isLogin()) {
					StringUtil.showToast("尚未登录，无法操作");
					Intent it = new Intent(MapDetailActivity.this,
							LoginActivity.class);
					startActivity(it);
					return;
				}
				// Before the first successful load, the tap does nothing apart from the analytics
				// event.
				if (data != null) {
					Intent it = new Intent(MapDetailActivity.this,
							MapSignAddActivity.class);
					it.putExtra("address", data.getName());
					it.putExtra("scenicSpotSysNo", data.getSysNo());
					startActivity(it);
				}
			}
		});

		// 我要去
		layoutGoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MapDetailActivity.this,
						"page_scene_detail_click_line");
				if (data != null) {
					// Navigation opens only when both latitude and longitude read as nonzero.
					// Otherwise a toast says the spot's location is not set.
					if (Double.parseDouble(StringUtil.nullToZero(data
							.getLatitude())) != 0
							&& Double.parseDouble(StringUtil
									.nullToZero(data.getLongitude())) != 0) {
						Intent it = new Intent(MapDetailActivity.this,
								MapAddressGoToActivity.class);
						it.putExtra("name", data.getName());
						it.putExtra("address", data.getAddress());
						it.putExtra("myLatitude", data.getLatitude());
						it.putExtra("myLongitude", data.getLongitude());
						startActivity(it);
					} else {
						StringUtil.showToast("当前景点位置未设置");
					}
				}
			}
		});

		// Opens the brand list with no extras, so it does not depend on data having loaded.
		topShopMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MapDetailActivity.this,
						MapBrandActivity.class);
				startActivity(it);
			}
		});
		// 景点攻略列表
		ViewTop.findViewById(R.id.map_fragment_detail_top_gllayout)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(MapDetailActivity.this,
								"page_scene_detail_click_strategy");
						// 详情尚未加载完成
						if (data == null) {
							return;
						}
						Intent it = new Intent(MapDetailActivity.this,
								MapGLListActivity.class);
						it.putExtra("name", data.getName());
						it.putExtra("code", data.getSysNo());
						startActivity(it);
					}
				});
		// First load of page 1; the header stays empty until the response arrives and setValue
		// runs.
		initDataQD();
	}

	/**
	 * Fills the header from data. It runs after every successful load, including each page load,
	 * so it rebuilds the dynamic rows each time.
	 */
	private void setValue() {
		if (data != null) {
			txtTitle.setText(data.getName());
			txtTime.setText(data.getOpeningTime());
			txtAddress.setText(data.getAddress());
			// The price text is always set with the "￥" prefix, but its row is only made visible
			// when the ticket value is non-null and not "免费".
			txtMoneny.setText("￥" + data.getTicket());
			if (StringUtil.isNotNull(data.getTicket())
					&& !data.getTicket().equals("免费")) {
				ViewTop.findViewById(
						R.id.map_fragment_detail_top_moneny_layout)
						.setVisibility(View.VISIBLE);
			}
			txtContent.setText(data.getContent());
			txtQDCount.setText(StringUtil.nullToZero(data
					.getScenicSpotSignNum())
					+ "人");
			if (data.getImgSrcList() != null
					&& data.getImgSrcList().length != 0) {
				// Only the first image of the list is shown in the header; an empty or null list
				// leaves the area without an image.
				fb.display(topImgLayout, data.getImgSrcList()[0]);
			}
			if (data.getRatedGradeNo() != null) {
				// The grade comes as a string and is parsed to a float. The rating is left
				// unchanged when the value is null.
				ratingBarPJ
						.setRating(Float.parseFloat(data.getRatedGradeNo()));
			}

			txtPj.setText("签到（" + StringUtil.nullToZero(data.getRows()) + "人）");
			txtGLCount.setText(StringUtil.nullToZero(data.getTravelNum())
					+ "篇");
			// The three containers are emptied first because setValue runs again on every reload.
			// Without this, each page load would add duplicate tiles. The section wrappers are
			// only ever set visible here, never hidden again.
			topJDLayout.removeAllViews();
			topSLLayout.removeAllViews();
			topShopLayout.removeAllViews();
			// 景点
			if (data.getScenicSpots() != null
					&& data.getScenicSpots().size() != 0) {
				// Count text from the list size, for example three nested spots give "共3个".
				txtJDCount.setText("共" + data.getScenicSpots().size() + "个");
				ViewTop.findViewById(R.id.map_fragment_detail_top_jdlayouts)
						.setVisibility(View.VISIBLE);
				for (int i = 0; i < data.getScenicSpots().size(); i++) {
					View imgView = View.inflate(this,
							R.layout.map_fragment_detail_listview_imge, null);
					ImageView img = (ImageView) imgView
							.findViewById(R.id.map_fragment_detail_listview_img);
					TextView txt = (TextView) imgView
							.findViewById(R.id.map_fragment_detail_listview_txt);

					img.setScaleType(ScaleType.FIT_XY);
					if (data.getScenicSpots().get(i).getImgSrcList() != null
							&& data.getScenicSpots().get(i).getImgSrcList().length != 0) {
						fb.display(img, data.getScenicSpots().get(i)
								.getImgSrcList()[0]);
					}
					txt.setVisibility(View.VISIBLE);
					txt.setText(data.getScenicSpots().get(i).getName());
					// The position is stored in the tag so the shared click handler can find its
					// item. For example, the third tile has tag 2.
					imgView.setTag(i);
					topJDLayout.addView(imgView);

					imgView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(MapDetailActivity.this,
									MapDetailActivity.class);
							// The index is looked up in data at click time, so it reads from the
							// most recent response rather than the one used to build the tile.
							it.putExtra("sysOn", data
									.getScenicSpots()
									.get(Integer.parseInt(v.getTag().toString()))
									.getSysNo());
							it.putExtra("title", "景点详情");
							startActivity(it);

						}
					});
				}
			}

			// 商家
			if (data.getScenicSpotShop() != null
					&& data.getScenicSpotShop().size() != 0) {
				ViewTop.findViewById(R.id.map_fragment_detail_top_shoplayouts)
						.setVisibility(View.VISIBLE);
				for (int i = 0; i < data.getScenicSpotShop().size(); i++) {
					View imgView = View.inflate(this,
							R.layout.map_fragment_detail_listview_imge, null);
					ImageView img = (ImageView) imgView
							.findViewById(R.id.map_fragment_detail_listview_img);
					TextView txt = (TextView) imgView
							.findViewById(R.id.map_fragment_detail_listview_txt);

					// Shops take their image from getImgUrl, and a null or empty array leaves the
					// tile without an image.
					if (data.getScenicSpotShop().get(i).getImgUrl() != null
							&& data.getScenicSpotShop().get(i).getImgUrl().length != 0) {
						fb.display(img, data.getScenicSpotShop().get(i)
								.getImgUrl()[0]);
					}
					txt.setVisibility(View.VISIBLE);
					txt.setText(data.getScenicSpotShop().get(i).getName());
					imgView.setTag(i);
					topShopLayout.addView(imgView);

					imgView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(MapDetailActivity.this,
									MapBrandInfoActivity.class);
							it.putExtra("SysNo", data.getScenicSpotShop()
									.get(Integer.parseInt(v.getTag().toString()))
									.getSysNo());
							it.putExtra("myLatitude", data.getScenicSpotShop()
									.get(Integer.parseInt(v.getTag().toString()))
									.getLatitude());
							it.putExtra("myLongitude", data.getScenicSpotShop()
									.get(Integer.parseInt(v.getTag().toString()))
									.getLongitude());
							startActivity(it);
						}
					});
				}
			}

			// 商品
			if (data.getProductList() != null
					&& data.getProductList().size() != 0) {
				ViewTop.findViewById(R.id.map_fragment_detail_top_sllayouts)
						.setVisibility(View.VISIBLE);
				for (int i = 0; i < data.getProductList().size(); i++) {
					View productView = View.inflate(this,
							R.layout.map_fragment_detail_listview_imge, null);
					ImageView img = (ImageView) productView
							.findViewById(R.id.map_fragment_detail_listview_img);
					TextView txt = (TextView) productView
							.findViewById(R.id.map_fragment_detail_listview_txt);
					TextView txtPrice = (TextView) productView
							.findViewById(R.id.map_fragment_detail_listview_price);
					// Unlike spots and shops, the product image is passed without a null check.
					fb.display(img, data.getProductList().get(i)
							.getProductImg());
					txt.setVisibility(View.VISIBLE);
					txtPrice.setVisibility(View.VISIBLE);
					txt.setText(data.getProductList().get(i).getProductName());
					txtPrice.setText("￥"
							+ data.getProductList().get(i).getCurrentPrice());
					productView.setTag(i);
					topSLLayout.addView(productView);

					productView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(MapDetailActivity.this,
									WebViewActivity.class);
							// The product page is a web view whose URL WebService.getBrandsDetail
							// builds from the product's sysNo.
							it.putExtra(
									"url",
									WebService.getBrandsDetail(data
											.getProductList().get(
													Integer.parseInt(v.getTag()
															.toString()))
											.getSysNo()));
							startActivity(it);
						}
					});
				}
			}

			// The line count is only known after layout, so the check waits for the next global
			// layout pass.
			ViewTreeObserver vto = txtContent.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing the listener on its first call makes the check run once per
					// setValue call rather than on every later layout.
					txtContent.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

					// Long text is collapsed to 5 lines and the expand arrow is shown. Text of 5
					// lines or fewer leaves the arrow as the layout sets it.
					if (txtContent.getLineCount() > 5) {
						txtContent.setMaxLines(5);
						txtContentMore.setVisibility(View.VISIBLE);
					}

				}
			});
		}
	}

	/**
	 * Posts the detail request for the current pageCount. The same response carries both the
	 * header data and one page of check-ins.
	 */
	private void initDataQD() {
		setIsLoadingAnim(true);
		String url = WebService.GetScenicSpotDetails();
		// 参数Map
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Map<String, Object> map2 = new HashMap<String, Object>();

		map.put("PageCurrent", pageCount + "");
		map.put("PageSize", pageSize + "");
		map.put("sysno", getIntent().getStringExtra("sysOn"));

		// The same map is turned to JSON twice: once under "searchparam" in map2, which is passed
		// to WebService.getSig, and once sent as "searchParam". The signature is computed over
		// that JSON text.
		map2.put("searchparam", GsonUtils.toJson(map));

		AjaxParams params = new AjaxParams();
		params.put("searchParam", GsonUtils.toJson(map));
		params.put("sig", WebService.getSig(map2));
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("GetScenicSpotInfo", t);
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<GetScenicSpotInfoEntity>>() {
						}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				// The loading animation is turned off on both success and failure.
				setIsLoadingAnim(false);
				BaseResponse<GetScenicSpotInfoEntity> result = (BaseResponse<GetScenicSpotInfoEntity>) t;
				if (result.isSuccess()) {
					bqdataList.clear();
					// More loading is enabled only when a full page came back. With pageSize 10, a
					// response of 10 rows enables it, while 7 rows, an empty list or null disables
					// it.
					if (result.getData().getScenicSpotSignList() == null
							|| result.getData().getScenicSpotSignList().size() == 0) {
						listView.setPullLoadEnable(false);
					} else if (result.getData().getScenicSpotSignList().size() >= pageSize) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}

					// Rows are appended, not replaced; refresh and onActivityResult clear dataList
					// before asking for page 1.
					if (result.getData().getScenicSpotSignList() != null) {
						dataList.addAll(result.getData().getScenicSpotSignList());
					}

					// 签到
					if (result.getData().getScenicSpotTagList() == null
							|| result.getData().getScenicSpotTagList().size() == 0) {
					} else {
						// Tags are replaced on each success, because bqdataList was cleared just
						// above.
						bqdataList.addAll(result.getData().getScenicSpotTagList());
					}
					// data must be assigned before setValue, which reads only this field.
					data = result.getData();
					setValue();
					// Resizes the tag grid to fit its rows. It is called after the tags are
					// refilled so the header height matches the new content.
					StringUtil.setListViewHeightBasedOnChildren(gridViewQD);
					adapter.notifyDataSetChanged();
					scenicSpotTagListAdapter.notifyDataSetChanged();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... objects) {
				super.onFailure(e, objects);
				setIsLoadingAnim(false);
				// Undoes the increment from onLoadMore. The floor of 1 keeps a failed first or
				// refresh load from setting the page to 0.
				if (pageCount > 1) {
					pageCount--;
				}
				StringUtil
						.showToast(HsitException.getInstance().dealException(e));
			}
		});
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Every returning activity result, whatever its codes, clears rows and tags and reloads
		// page 1.
		super.onActivityResult(arg0, arg1, arg2);
		dataList.clear();
		adapter.notifyDataSetChanged();
		bqdataList.clear();
		pageCount = 1;
		pageSize = 10;
		initDataQD();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initUI.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread for every EventMsg; the screen closes only when msg
	 * equals 10013.
	 */
	public void onEventMainThread(EventMsg msg) {
		if (msg.msg == 10013)
			finish();
	}
}
