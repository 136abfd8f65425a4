/*
 * Shows a map centred on a target place from the intent, marks the device position taken from
 * locationSvc, and starts navigation from that position to the target. initUI reads the extras and
 * calls initMapView, which draws both markers, adds the activity to the static activityList and,
 * if an external-storage folder is available, initialises the navigation engine. Once the engine
 * reports success, initSetting applies options and plans the route, and the route listener then
 * opens BNDemoGuideActivity unless one is already listed.
 */
package com.quadevo.net.map.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.mivemex.mall.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.map.view.MapPopOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 周边详情
 * 
 */
public class MapAddressGoToActivity extends AbsSubActivity {

	// UI
	private MapView mMapView;
	private BMapManager bManage;
	private MapController mMapController;
	private MapPopOverlay itemOverlay;
	private MyLocationOverlay myPosition;
	private MKSearch searchModel;
	/**
	 * myLatitude and myLongitude hold the target place from the intent, not the device position,
	 * which comes from locationSvc.
	 */
	private Double myLatitude;//纬度
	private Double myLongitude;//经度

	// 导航
	private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
	/**
	 * Set by initDirs; stays null when external storage is not mounted, and in that case
	 * navigation is never initialised.
	 */
	private String mSDCardPath = null;
	private String authinfo = null;
	private String name;
	private String content;
	/**
	 * Static and shared by all instances; each map screen adds itself in initMapView and removes
	 * itself in onDestroy, otherwise the list would keep holding a destroyed activity.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();//导航
	
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
	public static final String RESET_END_NODE = "resetEndNode";
	public static final String VOID_MODE = "voidMode";
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.map_fragment_map;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return false;
	}

	@Override
	protected void initUI() {
		
		//设置值
		myLatitude = Double.parseDouble(getIntent().getStringExtra("myLatitude"));
		// Both coordinate extras are required: Double.parseDouble throws on a missing (null) or
		// non-numeric string, so the screen fails before the map is built.
		myLongitude = Double.parseDouble(getIntent().getStringExtra("myLongitude"));
		name = getIntent().getStringExtra("name");
		content = getIntent().getStringExtra("address");
		
		setTitleText(name);

		initMapView();
	}

	/**
	 * 初始化地图相关的
	 */
	private void initMapView() {
		bManage = MyApp.getInstance().getBMapManager();
		mMapView = (MapView) findViewById(R.id.map_mapview);
		mMapView.setBuiltInZoomControls(false);
		
		// The device marker is fed once from locationSvc's latitude and longitude strings and is
		// not updated again in this class.
		myPosition = new MyLocationOverlay(mMapView);
		mMapView.getOverlays().add(myPosition);
		myPosition.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
		
		LocationData mLocData = new LocationData();
		mLocData.latitude = Double.parseDouble(locationSvc.getLatitude());
		mLocData.longitude = Double.parseDouble(locationSvc.getLongitude());
		myPosition.setData(mLocData);
		mMapView.refresh();
		
		mMapController = mMapView.getController();

		// GeoPoint takes integer micro-degrees, so 31.2304 becomes 31230400; the int cast drops
		// anything past six decimals.
		GeoPoint point = new GeoPoint((int) (myLatitude * 1e6), (int) (myLongitude * 1e6));
		mMapController.setCenter(point);
		mMapController.setZoom(15);

		// 目标位置
		itemOverlay = new MapPopOverlay(this, mMapView, name, content, point);
		// The pop-up overlay and its single item both sit at the target position; point and gPoint
		// hold the same coordinates.
		mMapView.getOverlays().add(itemOverlay);
		GeoPoint gPoint = new GeoPoint((int) (myLatitude * 1e6),(int) (myLongitude * 1e6));
		OverlayItem item = new OverlayItem(gPoint, name, content);
		itemOverlay.addItem(item);
		mMapView.refresh(); // 地图重绘

		activityList.add(this);

		// 初始化导航
		BNOuterLogUtil.setLogSwitcher(true);
		// 初始化导航引擎
		if (initDirs())
			initNavi();
	}

	/** 创建导航所需的目录 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private void initNavi() {

		// Results arrive through the listener: only initSuccess carries on, while auth results,
		// start and failure are ignored, so a failed init leaves the map without navigation.
		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME,
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
					}

					@Override
					public void initSuccess() {
						initSetting();
					}

					@Override
					public void initStart() {
					}

					@Override
					public void initFailed() {
					}
				}, null, ttsHandler, null);

	}

	private String getSdcardDir() {

		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}

		return null;
	}

	private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
		// Route nodes take longitude before latitude, the reverse of GeoPoint; the start is the
		// device position and the end is the target, both labelled with locationSvc's country
		// name.
		BNRoutePlanNode sNode = new BNRoutePlanNode(Double.parseDouble(locationSvc.getLongitude()), Double.parseDouble(locationSvc.getLatitude()),locationSvc.getCountryName(), null, coType);
		BNRoutePlanNode eNode = new BNRoutePlanNode(myLongitude, myLatitude,locationSvc.getCountryName(), null, coType);
		if ((sNode != null) && (eNode != null)) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
		}
	}

	/**
	 * Runs only after the engine reports success, and route planning starts from here, so
	 * navigation begins as soon as setup completes.
	 */
	private void initSetting() {
		BNaviSettingManager.setDayNightMode(2);
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		BNaviSettingManager.setVoiceMode(1);
		BNaviSettingManager.setPowerSaveMode(2);
		BNaviSettingManager.setRealRoadCondition(1);
		if (BaiduNaviManager.isNaviInited()) {
			routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
		}
	}

	/**
	 * Passed to the navigation engine at init; it ignores every message it receives.
	 */
	private Handler ttsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			default:
				break;
			}
		}
	};

	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// Returns without starting anything if any listed activity's class name ends with
			// BNDemoGuideActivity, so repeated route callbacks do not stack guide screens.
			for (Activity ac : activityList) {

				if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

					return;
				}
			}
			Intent intent = new Intent(MapAddressGoToActivity.this,BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE,(BNRoutePlanNode) mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(MapAddressGoToActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		mMapView.destroy();
		super.onDestroy();
	}
}
