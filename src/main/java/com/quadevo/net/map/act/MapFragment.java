/*
 * Shows a zoomable scenic-area map image and, when the user taps it or another screen posts a
 * selection, finds the matching scenic spot and shows its info panel plus a marker icon. initData
 * fetches the spot list and the rated-grade list; a tap converts the touch into the 3204 by 2240
 * map frame and setMapPointNet hit-tests it against each spot's point and radius. An EventBus
 * message carrying a spot SysNo goes through setMapPointLocal, which derives the marker position
 * from the view's measured size and scrolls the map. The selected spot, kept in
 * getScenicSpotInfoEntity, feeds the detail, route and sign buttons. A two-step guide is shown on
 * the first visit only, tracked by the "firstInMap" setting.
 */
package com.quadevo.net.map.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.BaseResponsePage;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.entity.GetRatedGradesEntity;
import com.quadevo.net.map.entity.GetScenicSpotInfoEntity;
import com.quadevo.net.mine.act.MyGetNewsWebActivity;
import com.quadevo.net.photo.PhotoView;
import com.quadevo.net.photo.PhotoViewAttacher.OnMatrixChangedListener;
import com.quadevo.net.photo.PhotoViewAttacher.OnPhotoTapListener;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi") 
public class MapFragment extends Fragment {
	private Button btnGL;
	private Button btnLine;
	private Button btnQD;
	private PhotoView itemImage;
	private LinearLayout layoutQD;
	private LinearLayout layoutInfo;
	private PopupWindow popupView;
	private TextView txtTitle;
	private TextView txtContent;
	private TextView txtJQFlag;
	private ImageView infoImg;
	private List<GetScenicSpotInfoEntity> dataList;
	private ImageView iconImg;

	/**
	 * Set on every map tap; initData's success callback runs the hit test only while it is true,
	 * so a tap made before the list arrives is still answered.
	 */
	private boolean isVisi = false;
	/**
	 * Tap position in the 3204 by 2240 map frame, compared against each spot's PointX, PointY and
	 * Radius.
	 */
	private float xs;
	private float ys;

	private WindowManager wm;
	/**
	 * View coordinates where the marker icon is placed; the guide's setMapPointLocal("1", true)
	 * call uses them unchanged, so these defaults position that first icon.
	 */
	private float xr = 390;// 默认坐标位置
	private float yr = 836;
	/**
	 * Gates the top-right dropdown; true once the guide is finished or was already seen.
	 */
	private boolean isGuid = false;
	/**
	 * Static, so every instance shares the last successful rated-grade result; null until that
	 * request succeeds.
	 */
	public static List<GetRatedGradesEntity> ratedGradesEntity=null;

	/**
	 * Currently selected spot, set by setMapPointNet and setMapPointLocal and read by the
	 * info-panel buttons.
	 */
	private GetScenicSpotInfoEntity getScenicSpotInfoEntity;

	/**
	 * Zoom step from 0 to 1.5 in steps of 0.5, driven by the boost and lessen buttons.
	 */
	private double boostAndLessen = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_fragment, container, false);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView. onEventMainThread receives events only
		// while this fragment is registered.
		EventBus.getDefault().register(this);
		wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Created before any listener or initData call can read or append to it.
		dataList = new ArrayList<GetScenicSpotInfoEntity>();
		
		layoutQD = (LinearLayout) getView().findViewById(
				R.id.map_fragment_right_layout);
		btnGL = (Button) getView()
				.findViewById(R.id.map_fragment_left_btn);
		btnLine = (Button) getView().findViewById(
				R.id.map_fragment_btnline);
		btnQD = (Button) getView().findViewById(
				R.id.map_fragment_mark);
		layoutInfo = (LinearLayout) getView()
				.findViewById(R.id.map_fragment_info_layout);
		infoImg = (ImageView) getView()
				.findViewById(R.id.map_fragment_info_img);
		txtTitle = (TextView) getView().findViewById(
				R.id.map_fragment_title);
		txtContent = (TextView) getView().findViewById(
				R.id.map_fragment_content);
		txtJQFlag = (TextView) getView().findViewById(
				R.id.map_fragment_jqflag);
		iconImg = (ImageView) getView().findViewById(
				R.id.map_fragment_icon);
		
		//引导页
		if(!MyApp.getInstance().getSetting().getMap("firstInMap").equals("1")){
			// The flag is written as soon as the guide opens, so on the next creation the else
			// branch runs even if the guide was never completed.
			MyApp.getInstance().getSetting().writeMap("firstInMap", "1");
			getView().findViewById(R.id.map_fragment_qd_layout).setVisibility(View.VISIBLE);
			// Second guide step: finishing it enables the dropdown and zoom buttons and selects
			// spot "1" at the default xr/yr, which only works if the spot list has already
			// arrived.
			getView().findViewById(R.id.map_fragment_yd_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isGuid = true;
					getView().findViewById(R.id.map_fragment_yd_layout).setVisibility(View.GONE);
					getView().findViewById(R.id.map_fragment_img_boost).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.map_fragment_img_lessen).setVisibility(View.VISIBLE);
					setMapPointLocal("1",true);
				}
			});
			// First guide step: tapping it swaps to the second step.
			getView().findViewById(R.id.map_fragment_qd_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getView().findViewById(R.id.map_fragment_qd_layout).setVisibility(View.GONE);
					getView().findViewById(R.id.map_fragment_yd_layout).setVisibility(View.VISIBLE);
				}
			});
		}else{
			getView().findViewById(R.id.map_fragment_img_boost).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.map_fragment_img_lessen).setVisibility(View.VISIBLE);
			this.isGuid = true;//进地图后第一次的添加签到无引导
		}
		
		// Opening the sign-add screen requires a logged-in account; isLogin otherwise redirects to
		// login.
		getView().findViewById(R.id.map_fragment_qd_add_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "scene_simple_click_sign");//添加签到
				if (isLogin()) {
					Intent it=new Intent(getActivity(), MapSignAddActivity.class);
					startActivity(it);
				}
			}
		});
		
		itemImage = (PhotoView) getView().findViewById(R.id.map);
		itemImage.setScaleType(ScaleType.CENTER_CROP);
		itemImage
				.setOnPhotoTapListener(new OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y,
							float realX, float realY) {
						MobclickAgent.onEvent(getActivity(), "tab_map_click_map");//地图查看
						isVisi = true;

						// x and y are scaled into the 3204 by 2240 frame; for example x=0.5,
						// y=0.25 gives xs=1602, ys=560.
						xs = 3204 * (x);
						ys = 2240 * (y);

						// The raw tap point is kept separately because the marker is laid out in
						// view coordinates, not map ones.
						xr = realX;
						yr = realY;
						Log.e("-----","xs="+xs+",xy="+ys+",realX = "+realX+" || realY = "+realY);
						
						// An empty list means the first fetch has not returned or failed, so it is
						// requested again and its success callback runs the hit test because
						// isVisi is now true.
						if (dataList.size() == 0) {
							initData();
						} else {
							setMapPointNet();
						}
					}
				});
		itemImage.setOnMatrixChangeListener(new OnMatrixChangedListener(){

			@Override
			public void onMatrixChanged(RectF rect) {
				// The marker is positioned in view coordinates, so any zoom or pan hides it and
				// the panel rather than leave them misplaced.
				if (layoutInfo.getVisibility() == View.VISIBLE) {
					layoutInfo.setVisibility(View.GONE);
					iconImg.setVisibility(View.GONE);
				}
			}});
		
		getView().findViewById(R.id.map_fragment_img_boost).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scale is step times screen density; with density 2 the three clicks give 1.0,
				// 2.0 and 3.0.
				if (boostAndLessen < 1.5) {
					boostAndLessen+= 0.5;
					
					itemImage.zoomTo((float) (boostAndLessen * getActivity().getResources().getDisplayMetrics().density), 0, 0,true);
				}
			}
		});
		
		getView().findViewById(R.id.map_fragment_img_lessen).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scale is density divided by (2.5 minus the new step); with density 2, stepping
				// down from 1.5 gives 1.33, then 1.0, then 0.8 at step 0.
				if (boostAndLessen >0) {
					boostAndLessen-= 0.5;
					double lessen;
					if (boostAndLessen ==0) {
						lessen=2.5;
					}else {
						lessen =2.5-boostAndLessen;
					}
					
					itemImage.zoomTo((float) (getActivity().getResources().getDisplayMetrics().density/lessen), 0, 0,true);
				}
			}
		});
		
		// popupView is created in topRightListener after btnListener, which works because
		// layoutQD's click reads it only when clicked.
		btnListener();
		initData();
		topRightListener();
		
	}

	// 按钮监听（底部按钮）
	private void btnListener() {

		// Opens the news web page for type "2".
		btnGL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "tab_map_click_activity");//查看活动
				Intent it = new Intent(getActivity(), MyGetNewsWebActivity.class);
				it.putExtra("url", WebService.GetNews("2"));
				it.putExtra("typeId", "2");
				startActivity(it);
				
			}
		});

		// The dropdown stays inactive until the guide is done; opening it scrolls the map back to
		// the left edge and hides the current selection.
		layoutQD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(getActivity(), "tab_map_click_drop");//下拉按钮
				if (isGuid) {
					itemImage.onFlingToLeft(0, 0);
					layoutInfo.setVisibility(View.GONE);
					iconImg.setVisibility(View.GONE);
					if (popupView.isShowing()) {
						popupView.dismiss();
					} else {
						popupView.showAsDropDown(layoutQD);
					}
				}
			}
		});
		//底部景区信息，点击进入简单详情
		layoutInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "scene_simple_click_whole");//信息展示
					// Passes the selected spot's SysNo as "sysOn" for the detail screen.
					Intent it = new Intent(getActivity(), MapDetailActivity.class);
					it.putExtra("title", "景区详情");
					it.putExtra("sysOn", getScenicSpotInfoEntity.getSysNo());
					startActivity(it);
				
			}
		});
		//提示 去这里
		btnLine.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the first character of each coordinate is parsed, so "0" or "0.0" counts as
				// unset while "30.5" passes as 3.
				if (Double.parseDouble(StringUtil.nullToZero(getScenicSpotInfoEntity.getLatitude()).substring(0,1))==0||Double.parseDouble(StringUtil.nullToZero(getScenicSpotInfoEntity.getLongitude()).substring(0,1))==0) {
					StringUtil.showToast("当前景点位置未设置");

				}else {
					
					MobclickAgent.onEvent(getActivity(), "scene_simple_click_line");//提示去这里
					Intent it = new Intent(getActivity(), MapAddressGoToActivity.class);
					it.putExtra("name", getScenicSpotInfoEntity.getName());
					it.putExtra("address", getScenicSpotInfoEntity.getAddress());
					it.putExtra("myLatitude", getScenicSpotInfoEntity.getLatitude());
					it.putExtra("myLongitude", getScenicSpotInfoEntity.getLongitude());
					startActivity(it);
				}
			}
		});
		//提示 签到
		btnQD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "scene_simple_click_detail");//提示签到
				if (isLogin()) {
					Intent it = new Intent(getActivity(),MapDetailActivity.class);
					it.putExtra("title", "景点详情");
					it.putExtra("sysOn", getScenicSpotInfoEntity.getSysNo());
					startActivity(it);					
				}
			}
		});
	}

	private void initData() {
		// 根据条件查询景点列表
				String url = WebService.GetScenicSpotSearch();
				// The signature is computed over map1 under key "searchparam" while the post field
				// is "searchParam"; both carry the same JSON from map2.
				Map<String, Object> map1 = new HashMap<String, Object>();
				Map<String, Object> map2 = new HashMap<String, Object>();
				// ScenicType "0" with paging off asks for the whole spot list in one response.
				map2.put("ScenicType", "0");
				map2.put("IsPaging", false);
				map1.put("searchparam", GsonUtils.toJson(map2));

				AjaxParams params = new AjaxParams();
				params.put("searchParam", GsonUtils.toJson(map2));
				params.put("sig", WebService.getSig(map1));

				// onSuccessInBackground parses the body off the main thread; onSuccess then
				// receives the parsed object.
				MyApp.getInstance().getSetting().fh.post(url, params,new AjaxCallBack<String>() {

							@Override
							public Object onSuccessInBackground(String t, Object... v) {

								LogUtil.d("-------GetScenicSpotSearch", t);

								return GsonUtils.getMutileBeanXML(t,new TypeToken<BaseResponse<BaseResponsePage>>() {}.getType());
							}

							@Override
							public void onSuccess(Object t, Object... v) {
								super.onSuccess(t, v);
								BaseResponse<BaseResponsePage> result = (BaseResponse<BaseResponsePage>) t;
								if (result.isSuccess()) {
									// The list is appended to, never cleared, so every later fetch
									// adds its results to what is already there.
									dataList.addAll(result.getData().getScenicSpotlList());
									// 设置地图标记点
									if (isVisi)
										setMapPointNet();
								}
							}

							@Override
							public void onFailure(Exception e, Object... v) {
								super.onFailure(e, v);
								// Clearing isVisi keeps a later successful fetch from hit-testing
								// a tap made before this failure.
								isVisi = false;
							}
						});
				
				
				// 获得星级评定的数据
				String urlRatedGrade = WebService.GetRatedGrades();
				AjaxParams paramsRatedGrade = new AjaxParams();
				// This request signs an empty parameter map and sends only the signature.
				paramsRatedGrade.put("sig", WebService.getSig(new HashMap<String, Object>()));
				MyApp.getInstance().getSetting().fh.post(urlRatedGrade, paramsRatedGrade,new AjaxCallBack<String>() {

							@Override
							public Object onSuccessInBackground(String t, Object... v) {

								LogUtil.d("-------GetRatedGrades", t);

								return GsonUtils.getMutileBeanXML(t,new TypeToken<BaseResponse<List<GetRatedGradesEntity>>>() {}.getType());
							}

							@Override
							public void onSuccess(Object t, Object... v) {
								super.onSuccess(t, v);
								BaseResponse<List<GetRatedGradesEntity>> result = (BaseResponse<List<GetRatedGradesEntity>>) t;
								if (result.isSuccess()) {
									// Stored statically so other screens can read it; nothing here
									// consumes it.
									ratedGradesEntity=result.getData();
								}
							}
						});

	}

	// 设置图标位置
	@SuppressLint("InlinedApi") 
	private void setLayout(String strx, String stry) {
		// Callers pass floats joined to strings such as "412.7"; the fraction is cut off before
		// parsing, so that value becomes a left margin of 413.
		String s = strx;
		String s1 = stry;

		if (strx.contains("."))
			s = strx.substring(0, strx.indexOf("."));
		if (stry.contains("."))
			s1 = stry.substring(0, stry.indexOf("."));

		// The icon's current size is copied and rewrapped as RelativeLayout params, so iconImg
		// must sit inside a RelativeLayout.
		MarginLayoutParams margin = new MarginLayoutParams(iconImg.getLayoutParams());
		margin.setMargins(Integer.parseInt(s) + 1,Integer.parseInt(s1) + 1, 0, 0);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);
		iconImg.setLayoutParams(layoutParams);
	}

	// 判断用户是否登陆
	private boolean isLogin() {
		// A missing account or an empty SysNo counts as logged out, and the method then also shows
		// a toast and opens the login screen.
		boolean isLogin = true;
		if (MyApp.getInstance().getSetting().readAccount() == null
				|| !StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())) {
			StringUtil.showToast("尚未登录，无法操作");

			Intent itLogin = new Intent(getActivity(), LoginActivity.class);
			startActivity(itLogin);
			isLogin = false;
		}
		return isLogin;
	}

	// 右上角按钮监听
	private void topRightListener() {
		popupView = new PopupWindow(
				View.inflate(getActivity(), R.layout.popwin_dialog, null),
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupView.setBackgroundDrawable(new BitmapDrawable());
		popupView.setOutsideTouchable(true);

		LinearLayout btn1 = (LinearLayout) popupView.getContentView()
				.findViewById(R.id.pop_layout1);
		LinearLayout btn2 = (LinearLayout) popupView.getContentView()
				.findViewById(R.id.pop_layout2);
		LinearLayout btn3 = (LinearLayout) popupView.getContentView()
				.findViewById(R.id.pop_layout3);
		OnClickListener click = new OnClickListener() {
			public void onClick(View v) {
				// The popup is dismissed first so it does not stay open over the launched screen.
				popupView.dismiss();
				switch (v.getId()) {
				case R.id.pop_layout1: // 我的签到

					MobclickAgent.onEvent(getActivity(), "tab_map_click_drop_sign");//下拉我的签到
					if (isLogin()) {
						Intent it = new Intent(getActivity(), MapSignAddActivity.class);
						startActivity(it);
					}

					break;

				case R.id.pop_layout2: // 景点攻略
					MobclickAgent.onEvent(getActivity(), "tab_map_click_drop_strategy");//下拉景点攻略
					Intent itg = new Intent(getActivity(), MapGLActivity.class);
					startActivity(itg);
					break;
				case R.id.pop_layout3: // 搜索		
					// The map is reset to minimum scale before the search screen opens.
					itemImage.zoomTo(itemImage.getMinScale(), 0, 0,false);
					MobclickAgent.onEvent(getActivity(), "tab_map_click_drop_search");//下拉搜索
					Intent its = new Intent(getActivity(), MapSearchSignActivity.class);
					its.putExtra("map", "map");
					startActivity(its);
					break;
				}
			}
		};

		btn1.setOnClickListener(click);
		btn2.setOnClickListener(click);
		btn3.setOnClickListener(click);
	}

	// 网络获取显示地图点
	private void setMapPointNet() {
		// The first spot whose point lies within its radius of the tap wins; with a spot at (1700,
		// 600), radius 150, and a tap at (1602, 560) the distance is about 105.8, so it matches.
		// With no match the panel and icon are left as they were.
		for (int i = 0; i < dataList.size(); i++) {
			float xx = Float.parseFloat(dataList.get(i).getPointX()) - xs;
			float yy = Float.parseFloat(dataList.get(i).getPointY()) - ys;
			double value = Math.sqrt(xx * xx + yy * yy);
			float radius = Float.parseFloat(dataList.get(i).getRadius());

			if (value <= radius) {
				layoutInfo.setTag(i);
				layoutInfo.setVisibility(View.VISIBLE);

				txtTitle.setText(dataList.get(i).getName());
				txtContent.setText(dataList.get(i).getDescribe());
				// Only the first image source is shown; a spot without any leaves the image as it was.
				if (dataList.get(i).getImgSrcList() != null && dataList.get(i).getImgSrcList().length != 0) {
					MyApp.getInstance().getSetting().fb.display(infoImg, dataList.get(i).getImgSrcList()[0]);
				}

				getScenicSpotInfoEntity = dataList.get(i);
				iconImg.setVisibility(View.VISIBLE);
				// The marker goes at the raw tap point, not at the spot's own coordinates.
				setLayout(xr + "", yr + "");
				break;
			}
		}
	}

	// 获取系统编码显示地图点
	private void setMapPointLocal(String syson,boolean isXS) {
		// Looks the spot up by SysNo; when isXS is true the position math is skipped and the
		// current xr/yr are used.
		for (int i = 0; i < dataList.size(); i++) {
			if (!dataList.get(i).getSysNo().equals(syson))
				continue;
			
			if (!isXS) {
				
				int index = 1;
				// Assuming the image fills the view height, rate is map pixels per view pixel,
				// tagx is the map width one view width covers, and sumRate is how many view widths
				// span the map; a 1080 by 1920 view gives rate 1.1667, tagx 1260, sumRate 2.54.
				double rate = 2240d / itemImage.getMeasuredHeight();
				double tagx = itemImage.getMeasuredWidth() * rate;
				double sumRate = 3204d / (tagx);

				// index is the view-width page holding PointX; PointX 1500 gives 1.19, so page 2.
				// Values beyond page 5 keep index 1.
				if (Double.parseDouble(dataList.get(i).getPointX()) / tagx <= 1) {
					index = 1;
				} else if (1 < Double.parseDouble(dataList.get(i).getPointX())/ tagx&& Double.parseDouble(dataList.get(i).getPointX()) / tagx <= 2) {
					index = 2;
				} else if (2 < Double.parseDouble(dataList.get(i).getPointX())/ tagx&& Double.parseDouble(dataList.get(i).getPointX())/ tagx <= 3) {
					index = 3;
				} else if (3 < Double.parseDouble(dataList.get(i).getPointX()) / tagx&& Double.parseDouble(dataList.get(i).getPointX())/ tagx <= 4) {
					index = 4;
				} else if (4 < Double.parseDouble(dataList.get(i).getPointX()) / tagx&& Double.parseDouble(dataList.get(i).getPointX())/ tagx <= 5) {
					index = 5;
				}

				// For page 2 in that example, leftX is 1080 and xr is 1500 divided by 1.1667 minus
				// 1080, about 206.
				int leftX = itemImage.getMeasuredWidth() * (index - 1);
				if (leftX != 0) {
					xr = (float) ((Double.parseDouble(dataList.get(i).getPointX()) / rate) -leftX);

					// A page past sumRate would scroll beyond the map's right edge, so the scroll
					// is clamped to it; PointX 2800 is page 3, leftX becomes 1666 and xr about
					// 734.
					if (index > sumRate) {
						leftX = (int) ((3204-(tagx)) / rate);
						xr = (float) ((Double.parseDouble(dataList.get(i).getPointX()) / rate) -leftX);
					}

					itemImage.onFlingToLeft(leftX, 0);
				} else {
					xr = (float) (Float.parseFloat(dataList.get(i).getPointX()) / rate);
				}
				// The 50-pixel offset moves the icon down from the spot's scaled Y.
				yr = (float) (Float.parseFloat(dataList.get(i).getPointY()) / rate)+ 50;
			}
			layoutInfo.setTag(i);
			layoutInfo.setVisibility(View.VISIBLE);

			txtTitle.setText(dataList.get(i).getName());
			txtContent.setText(dataList.get(i).getDescribe());
			if (dataList.get(i).getImgSrcList() != null && dataList.get(i).getImgSrcList().length != 0) {
				MyApp.getInstance().getSetting().fb.display(infoImg,dataList.get(i).getImgSrcList()[0]);
			}

			getScenicSpotInfoEntity = dataList.get(i);
			iconImg.setVisibility(View.VISIBLE);
			setLayout(xr + "", yr + "");
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the register call in onViewCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * EventBus delivers this on the main thread; message 100031 selects the spot named by
	 * "scenicSpotSysNo", and nothing happens if the list holds no such spot.
	 */
	public void onEventMainThread(EventMsg msg) {
		Bundle data = msg.data;
		switch (msg.msg) {
		case 100031: // 选中景点
			setMapPointLocal(data.getString("scenicSpotSysNo"),false);
			break;

		}
	}
}
