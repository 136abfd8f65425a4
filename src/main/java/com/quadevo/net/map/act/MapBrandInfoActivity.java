/*
 * Shows one shop's details and can start turn-by-turn navigation to it. initUI wraps an XListView
 * of sign-in entries with an inflated header and footer, sets up the click handlers and the
 * gallery, and calls initData. initData posts a signed request for the shop, and its success
 * callback fills the list, the tag grid, the gallery images and the text fields through setValue.
 * When the intent carries destination coordinates, a Baidu map is centred on them and a distance
 * is shown. Navigation runs through a chain of calls: initDirs, then initNavi, then the SDK's
 * initSuccess, then initSetting, then routeplanToNavi, then DemoRoutePlanListener, which opens the
 * guide screen. Returning from the sign screens with code 10000 clears all lists and reloads.
 */
package com.quadevo.net.map.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mivemex.mall.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.util.pulllist.XListView;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.adapter.MapDetailSpotSignAdapter;
import com.quadevo.net.map.adapter.ScenicSpotTagListAdapter;
import com.quadevo.net.map.entity.GetScenicSpotShopEntity;
import com.quadevo.net.map.entity.Images;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.TravelRelationTagsEntity;
import com.quadevo.net.map.view.MapPopOverlay;
import com.quadevo.net.util.GalleryWithIndicator;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.ImageAdapter;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MapBrandInfoActivity extends AbsSubActivity {

    /**
     * Folder name that initDirs creates under the external-storage root and that initNavi passes
     * to the navigation SDK as its app folder.
     */
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    /**
     * Static list shared by every instance. initMapView adds this activity, onDestroy removes it,
     * and onJumpToNavigator scans it so a second guide screen is not opened.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Set by initDirs and passed to BaiduNaviManager.init. It is null when external storage is not
     * mounted.
     */
    private String mSDCardPath = null;

    private ScenicSpotTagListAdapter scenicSpotTagListAdapter;
    private MapDetailSpotSignAdapter adapter;
    private XListView listView;
    private TextView txtName, txtTime, txtJJ, txtPhone, txtAddress, txtHelp, txtPrice, txtPj, txtQD;
    private ImageView imgJJ;
    private WebView cxWebView;
    private LinearLayout couponView, statusView;
    private GridView gridViewQD;
    private RatingBar ratingBarPJ;
    /**
     * Sign-in entries shown as list rows between the header and the footer. initData appends to
     * it, so every reload path clears it first.
     */
    private List<ScenicSpotSignListEntity> dataList;
    /**
     * Tags shown in gridViewQD. onSuccess clears it before adding, so a reload does not duplicate
     * tags.
     */
    private List<TravelRelationTagsEntity> bqdataList;
    /**
     * Last successful response. It stays null until the first load succeeds, and the click
     * handlers check for null before using it.
     */
    private GetScenicSpotShopEntity getScenicSpotShopEntity = null;
    /**
     * True while the intro text is expanded. imgJJ's click handler flips it and swaps the arrow
     * icon to match.
     */
    private boolean isUpAndDown = false;
    private View daohangView;
    /**
     * Sent as PageCurrent and PageSize. Load-more is disabled, so they only change when a reload
     * resets them to 1 and 30.
     */
    private int pageCount = 1;
    private int pageSize = 30;
    /**
     * Shared by reference with GrallyImgAdapter. setValue appends to it, and the reload paths
     * clear it so images are not repeated.
     */
    private List<Images> imgList;
    private ImageAdapter GrallyImgAdapter;
    private LinearLayout txtQDLayout;

    private BMapManager bManage;
    private MapView mMapView;
    private MapController mMapController;
    private MyLocationOverlay myPosition;
    private MapPopOverlay itemOverlay;
    /**
     * Destination coordinates parsed from the intent extras "myLatitude" and "myLongitude". They
     * stay null when either extra is missing, which skips map setup and makes routeplanToNavi
     * return early.
     */
    private Double myLatitude, myLongitude;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_fragment_brand_info;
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
        setTitleText("商铺详情");

        imgList = new ArrayList<Images>();
        View topView = View.inflate(MapBrandInfoActivity.this, R.layout.map_fragment_brand_info_top, null);
        View btmView = View.inflate(MapBrandInfoActivity.this, R.layout.map_fragment_brand_info_btm, null);
        // Gallery images fill the screen width, with height equal to width / 1.4. For example, a
        // 1080-pixel-wide screen gives (int) 771.43 = 771.
        GrallyImgAdapter = new ImageAdapter(MapBrandInfoActivity.this, imgList, wm.getDefaultDisplay().getWidth(), (int) (wm.getDefaultDisplay().getWidth() / 1.4));

        txtTime = (TextView) topView.findViewById(R.id.map_brand_info_time);
        txtName = (TextView) topView.findViewById(R.id.map_brand_info_name);
        txtJJ = (TextView) topView.findViewById(R.id.map_brand_info_jj_txt);
        txtPhone = (TextView) topView.findViewById(R.id.map_brand_info_phone);
        txtAddress = (TextView) topView.findViewById(R.id.map_brand_info_address);
        txtHelp = (TextView) btmView.findViewById(R.id.map_brand_info_btm_help);

        imgJJ = (ImageView) topView.findViewById(R.id.map_brand_info_jj_img);
        cxWebView = (WebView) btmView.findViewById(R.id.map_brand_info_btm_web);
        couponView = (LinearLayout) btmView.findViewById(R.id.map_brand_info_btm_layout);
        daohangView = topView.findViewById(R.id.map_brand_info_map_daohang);

        txtPrice = (TextView) topView.findViewById(R.id.map_brand_info_price);
        ratingBarPJ = (RatingBar) topView.findViewById(R.id.map_brand_info_rating);
        txtPj = (TextView) topView.findViewById(R.id.map_brand_info_pj);

        gridViewQD = (GridView) topView.findViewById(R.id.map_fragment_brand_info_top_qd_grid);
        txtQD = (TextView) topView.findViewById(R.id.map_fragment_brand_info_top_qdcount);

        txtQDLayout = (LinearLayout) topView.findViewById(R.id.map_fragment_brand_info_top_qdlayout);

        statusView = (LinearLayout) btmView.findViewById(R.id.map_brand_info_bqimg_layout);

        bqdataList = new ArrayList<TravelRelationTagsEntity>();
        scenicSpotTagListAdapter = new ScenicSpotTagListAdapter(MapBrandInfoActivity.this, bqdataList);
        gridViewQD.setAdapter(scenicSpotTagListAdapter);

        dataList = new ArrayList<ScenicSpotSignListEntity>();
        adapter = new MapDetailSpotSignAdapter(MapBrandInfoActivity.this, dataList);
        listView = (XListView) findViewById(R.id.map_brand_info_listview);
        // The header holds the shop fields and the footer holds the web content and tags, so the
        // rows from dataList appear between them.
        listView.addHeaderView(topView);
        listView.addFooterView(btmView);
        listView.setAdapter(adapter);

        TextView txtDHAddress = (TextView) topView.findViewById(R.id.map_brand_info_map_daohang_address);

        // Both extras are required. A value that is not numeric makes parseDouble throw
        // NumberFormatException.
        if (getIntent().getStringExtra("myLatitude") != null && getIntent().getStringExtra("myLongitude") != null) {
            myLatitude = Double.parseDouble(getIntent().getStringExtra("myLatitude"));
            myLongitude = Double.parseDouble(getIntent().getStringExtra("myLongitude"));

            // GeoPoint takes integer microdegrees, so 31.2304° becomes 31230400. The start point
            // is the device location from locationSvc; the end point is the shop.
            GeoPoint start = new GeoPoint((int) (Double.parseDouble(locationSvc.getLatitude()) * 1000000), (int) (Double.parseDouble(locationSvc.getLongitude()) * 1000000));
            GeoPoint end = new GeoPoint((int) (myLatitude * 1000000), (int) (myLongitude * 1000000));

            txtDHAddress.setText("距离我" + StringUtil.getDistance(start, end) + "km");

            // The map is only built when coordinates exist, because initMapView centres and places
            // its marker on them.
            initMapView();

        }
        // Load-more is switched off because the whole detail arrives in one response.
        listView.setPullLoadEnable(false);

        btnListener();
        initGallery();
        initData();
    }


    /**
     * 顶部轮播图
     */
    private void initGallery() {
        GalleryWithIndicator gallery = (GalleryWithIndicator) findViewById(R.id.map_brand_info_grally);
        gallery.setAdapter(GrallyImgAdapter);
        gallery.setIndicatorView(findViewById(R.id.map_brand_info_indicator));
        gallery.setAutoScroll(true);
    }

    /**
     * Copies one response into the header and footer views and rebinds the phone and address
     * handlers to that data. It runs after each successful load.
     */
    private void setValue(final GetScenicSpotShopEntity data) {
        txtPrice.setText("人均￥" + data.getOrderNum() + "/人");
        txtName.setText(data.getName());
        txtTime.setText("营业时间   " + data.getOpenTime());
        txtJJ.setText("简介：\n" + data.getNote());
        txtQD.setText(data.getScenicSpotShopSignNum() + "人");

        // Float.parseFloat throws on a null or non-numeric rating.
        ratingBarPJ.setRating(Float.parseFloat(data.getRatedGradeNo()));
        txtPj.setText("已有" + data.getScenicSpotShopSignNum() + "人在此签到，"
                + data.getScenicSpotShopSignNum() + "人为签到人数");
        // A note longer than 50 characters shows the expand arrow right away. The layout listener
        // below also shows it once the text actually wraps past three lines.
        if (data.getNote().length() > 50) {
            imgJJ.setVisibility(View.VISIBLE);
        }

        txtPhone.setText(data.getTel());
        txtAddress.setText(data.getAddress());

        cxWebView.loadDataWithBaseURL(null, data.getShowHtml(), "text/html", "utf-8", null);

        // The line count is only reliable after layout, so this waits for the next global layout.
        // It then removes itself, so the check runs once for each setValue call.
        final ViewTreeObserver vto = txtJJ.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                txtJJ.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineCount = txtJJ.getLineCount();
                // For example, a note that wraps to 5 lines is cut to 3 and gets the arrow, while
                // a note of 2 lines is left as it is.
                if (lineCount > 3) {
                    txtJJ.setMaxLines(3);
                    imgJJ.setVisibility(View.VISIBLE);
                }
            }
        });

        // Image URLs are appended one Images object each. A response with no URL array adds
        // nothing, but the adapter is still notified.
        if (data.getImgUrl() != null) {
            for (int i = 0; i < data.getImgUrl().length; i++) {
                Images images = new Images();
                images.setImgURL(data.getImgUrl()[i]);
                imgList.add(images);
            }
        }
        GrallyImgAdapter.notifyDataSetChanged();

        // Tapping the phone number asks for confirmation first. ACTION_DIAL then opens the dialer
        // with the number filled in but does not place the call.
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog(MapBrandInfoActivity.this);
                alertDialog.setMessage("是否拨打电话" + data.getTel());
                alertDialog.setButton2("立即拨打", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调用系统电话拨号
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getTel()));
                        startActivity(intent);
                    }
                });
                alertDialog.show();
            }
        });

        txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation only starts when initDirs reports the storage folder as usable.
                if (initDirs()) {
                    StringUtil.showToast("开始导航...");
                    initNavi();
                }
            }
        });
    }

    /**
     * Wires every click and pull handler on the header, footer and list. initUI calls it before
     * the first data load.
     */
    private void btnListener() {

        imgJJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A line limit of 10000 lets the intro show in full, and collapsing returns it to
                // the three lines set after layout.
                if (!isUpAndDown) {
                    isUpAndDown = true;
                    imgJJ.setImageResource(R.drawable.public_icon_arrow_up);
                    txtJJ.setMaxLines(10000);
                } else {
                    isUpAndDown = false;
                    imgJJ.setImageResource(R.drawable.public_icon_down);
                    txtJJ.setMaxLines(3);
                }
            }
        });

        txtHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        daohangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation chain as tapping the address, but without the toast.
                if (initDirs()) {
                    initNavi();
                }
            }
        });

        findViewById(R.id.map_brand_info_remar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin() returns true this shows the toast and opens LoginActivity.
                // Otherwise, once a shop is loaded, it opens the add-sign screen.
                if(isLogin()){
                    StringUtil.showToast("尚未登录，无法操作");
                    Intent it = new Intent(MapBrandInfoActivity.this, LoginActivity.class);
                    startActivity(it);
                }else {
                    if (getScenicSpotShopEntity != null) {
                        Intent it = new Intent(MapBrandInfoActivity.this, MapBrandSignAddActivity.class);
                        it.putExtra("address", getScenicSpotShopEntity.getName());
                        it.putExtra("scenicSpotSysNo", getScenicSpotShopEntity.getSysNo());
                        // Request code 10000 pairs with onActivityResult, which reloads only when
                        // the result code is also 10000.
                        startActivityForResult(it, 10000);
                    }
                }
            }
        });
        findViewById(R.id.map_brand_info_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getScenicSpotShopEntity != null) {

                    //友盟统计点击
                    if (Double.parseDouble(StringUtil.nullToZero(getScenicSpotShopEntity.getLatitude()).substring(0, 1)) != 0
                            && Double.parseDouble(StringUtil.nullToZero(getScenicSpotShopEntity.getLongitude()).substring(0, 1)) != 0) {
                        MobclickAgent.onEvent(MapBrandInfoActivity.this, "scene_simple_click_line");

                        Intent it = new Intent(MapBrandInfoActivity.this, MapAddressGoToActivity.class);

                        it.putExtra("name", getScenicSpotShopEntity.getName());
                        it.putExtra("address", getScenicSpotShopEntity.getAddress());
                        // The shop's coordinates are passed under the same extra names this screen
                        // reads in initUI.
                        it.putExtra("myLatitude", getScenicSpotShopEntity.getLatitude());
                        it.putExtra("myLongitude", getScenicSpotShopEntity.getLongitude());
                        startActivity(it);
                    } else {
                        StringUtil.showToast("当前景点位置未设置");
                    }
                }
            }
        });

        txtQDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getScenicSpotShopEntity != null) {
                    Intent it = new Intent(MapBrandInfoActivity.this, MapBrandSignActivity.class);
                    it.putExtra("address", getScenicSpotShopEntity.getName());
                    it.putExtra("scenicSpotSysNo", getScenicSpotShopEntity.getSysNo());
                    startActivityForResult(it, 10000);
                }
            }
        });

        // A pull-to-refresh stops the indicator at once, empties the sign and image lists, resets
        // paging and reloads. The tag list is cleared later, inside onSuccess.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                dataList.clear();
                adapter.notifyDataSetChanged();
                imgList.clear();
                pageCount = 1;
                pageSize = 30;
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    /**
     * Builds the request from paging and the "SysNo" extra. The same JSON is sent as searchParam
     * and, wrapped under "searchparam", is signed into sig. The LinkedHashMap keeps the key order
     * the same for both toJson calls.
     */
    private void initData() {
        setIsLoadingAnim(true);
        String url = WebService.GetScenicSpotShopDetails();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();
        map.put("PageCurrent", pageCount + "");
        map.put("PageSize", pageSize + "");
        map.put("sysno", getIntent().getStringExtra("SysNo"));
        map2.put("searchparam", GsonUtils.toJson(map));

        AjaxParams params = new AjaxParams();
        params.put("searchParam", GsonUtils.toJson(map));
        params.put("sig", WebService.getSig(map2));


        // fh is the HTTP client used for the post; the callbacks below handle its result and turn
        // off the loading animation on both success and failure.
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... values) {
                LogUtil.d("ScenicSpotShopSearch", t);
                return GsonUtils
                        .getMutileBeanXML(
                                t,
                                new TypeToken<BaseResponse<GetScenicSpotShopEntity>>() {
                                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... values) {
                super.onSuccess(t, values);
                setIsLoadingAnim(false);
                BaseResponse<GetScenicSpotShopEntity> result = (BaseResponse<GetScenicSpotShopEntity>) t;
                // When the server reports failure, only its error_msg is shown and the lists are
                // left unchanged.
                if (result.isSuccess()) {

                    bqdataList.clear();
                    listView.setPullLoadEnable(false);
                    // Sign entries are appended, not replaced, which is why every caller clears
                    // dataList before calling initData.
                    if (result.getData().getScenicSpotShopSignList() != null) {
                        dataList.addAll(result.getData().getScenicSpotShopSignList());
                    }

                    if(result.getData().getScenicSpotShopTagList()!=null&&result.getData().getScenicSpotShopTagList().size()!=0) {
                        bqdataList.addAll(result.getData().getScenicSpotShopTagList());
                    }

                    // Stored before setValue so that the click handlers can use the loaded shop
                    // straight away.
                    getScenicSpotShopEntity = result.getData();

                    setValue(result.getData());
                    // Resizes gridViewQD to fit its children now that the tag list has been
                    // filled.
                    StringUtil.setListViewHeightBasedOnChildren(gridViewQD);
                    adapter.notifyDataSetChanged();
                    scenicSpotTagListAdapter.notifyDataSetChanged();
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception t, Object... values) {
                super.onFailure(t, values);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance()
                        .dealException(t));
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        // Takes the map manager held by the application singleton.
        bManage = MyApp.getInstance().getBMapManager();

        mMapView = (MapView) findViewById(R.id.map_mapview);

        mMapView.setBuiltInZoomControls(false);
        // The location overlay shows the device position from locationSvc, while itemOverlay below
        // marks the shop.
        myPosition = new MyLocationOverlay(mMapView);
        mMapView.getOverlays().add(myPosition);
        myPosition.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
        LocationData locData = new LocationData();
        locData.latitude = Double.parseDouble(locationSvc.getLatitude());
        locData.longitude = Double.parseDouble(locationSvc.getLongitude());
        myPosition.setData(locData);

        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController = mMapView.getController();
        // Coordinates are converted to microdegrees, as in initUI. Zoom level 15 is applied after
        // centring.
        GeoPoint point = new GeoPoint((int) (myLatitude * 1E6), (int) (myLongitude * 1E6));
        mMapController.setCenter(point);
        mMapController.setZoom(15); // 设置地图zoom级别

        itemOverlay = new MapPopOverlay(this, mMapView, point, R.drawable.public_icon_zuobiao, false);

        mMapView.getOverlays().add(itemOverlay);

        GeoPoint gPoint = new GeoPoint((int) (myLatitude * 1E6), (int) (myLongitude * 1E6));

        OverlayItem item = new OverlayItem(gPoint, "", "");

        itemOverlay.addItem(item);

        mMapView.refresh(); // 执行刷新使生效

        // 加入集合
        activityList.add(this);
        // 打开导航SDK日志
        BNOuterLogUtil.setLogSwitcher(true);
    }

    /**
     * Returns true when external storage is mounted and the folder already exists or mkdir does
     * not throw. It returns false when storage is not mounted or mkdir throws.
     */
    private boolean initDirs() {
        boolean ok = false;
        mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return ok;
                }
            }
            ok = true;
        }
        return ok;
    }

    /**
     * Starts asynchronous SDK initialisation with the storage path from initDirs, so initDirs must
     * have returned true first. Routing continues only through initSuccess; onAuthResult,
     * initStart and initFailed do nothing.
     */
    private void initNavi() {

        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {

            }

            public void initSuccess() {
                // 百度导航初始化成功之后的回调函数
                initSetting();
            }

            public void initStart() {
                // 百度导航初始化开始之后的回调函数
            }

            public void initFailed() {
                // 百度导航初始化失败之后的回调函数
            }
        }, null, ttsHandler, null);
    }


    /**
     * Returns the external-storage root path when it is mounted, otherwise null, which makes
     * initDirs fail.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Callback passed to launchNavigator. It keeps the start node so the guide screen can receive
     * it.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // Skips opening the guide screen if any activity in activityList has a class name
            // ending in "BNDemoGuideActivity".
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(MapBrandInfoActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The start node is passed to the guide screen under the ROUTE_PLAN_NODE key.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(MapBrandInfoActivity.this, "导航失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passed to the navigation SDK as its TTS handler. Every message falls through to the default
     * case and is ignored.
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

    /**
     * The start node uses locationSvc's longitude and latitude, in that order, to match how the
     * destination node is built. Without destination coordinates it returns before launching
     * anything.
     */
    private void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        BNRoutePlanNode sNode =
                new BNRoutePlanNode(Double.parseDouble(locationSvc.getLongitude()), Double.parseDouble(locationSvc.getLatitude()), locationSvc.getCountryName(), null, coType);
        if (myLatitude == null || myLongitude == null) {
            return;
        }
        BNRoutePlanNode eNode =
                new BNRoutePlanNode(myLongitude, myLatitude, locationSvc.getCountryName(), null, coType);


        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The list order marks the start and the end of the route. The listener receives the
            // start node, not the end node.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
        }
    }

    private void initSetting() {
        // 设置昼夜模式
        BNaviSettingManager.setDayNightMode(2);
        // 设置全程路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置语音播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 设置省电模式
        BNaviSettingManager.setPowerSaveMode(2);
        // 是否开启路况
        BNaviSettingManager.setRealRoadCondition(1);
        // Routing only starts once the SDK reports itself initialised; otherwise the settings are
        // applied and nothing more happens.
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi(BNRoutePlanNode.CoordinateType.BD09LL);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the activity from the static list does nothing when initMapView never added it.
        activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs both codes to be 10000. It resets the same state as pull-to-refresh and
        // also clears the tag list before fetching again.
        if (requestCode == 10000 && resultCode == 10000) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            bqdataList.clear();
            imgList.clear();
            pageCount = 1;
            pageSize = 30;
            initData();
        }
    }
}
