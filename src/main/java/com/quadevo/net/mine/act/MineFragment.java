/*
 * Shows the signed-in account's name, avatar, level and counters, and sends taps on its rows and
 * tiles to other screens, opening the login screen first where a row needs an account.
 * onViewCreated registers with EventBus, binds every view, fills the header from the stored
 * account, then btnListener gives most of the clickable views one shared listener. Counters are
 * refreshed by initMineData, which runs when a login or 10007 event arrives or when
 * onActivityResult sees a matching code. On a login event with no cached province list, a chain of
 * province, city and district requests stores each level in the app settings. onDestroy
 * unregisters from EventBus.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.entity.GetProCityDisEntity;
import com.quadevo.net.map.act.ComWebViewActivity;
import com.quadevo.net.mine.entity.GetMyInfoEntity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.CircleImageView;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 *描述 ：我的界面
 *
 */
public class MineFragment extends Fragment {

	private View layoutAdmin;
	private View layoutOrder;
	private View layoutZF;//代支付
	private View layoutKD;//快递
	private View layoutPJ;//评价
	private View layoutJT;//即填
	private View layoutMoneny;
	private View layoutRemark;
	private View layoutFeedBack;
	private View layoutHelp;
	private TextView txtUnreadNum;
	private CircleImageView userImage;
	private BitmapDisplayConfig config;

	private View layoutMarks;

	private View layoutFocus;

	private View layoutLikes;

	private View layoutCoupon;

	private View layoutInter;
	
	/**
	 * onActivityResult accepts a result when either the request code or the result code equals its
	 * constant, and both constants are 1000.
	 */
	private static final int REQUEST_CODE =1000;//请求标示
	private static final int RESULT_CODE =1000;//请求标示
	
	private Button btnLoginOut;
	
	private TextView txtMarks;

	private TextView txtFocus;

	private TextView txtLikes;

	private TextView txtCoupon;

	private TextView txtIntegral;

	private TextView txtNumCount1;

	private TextView txtNumCount2;

	private TextView txtNumCount3;

	private TextView txtNumCount4;

	private TextView txtPrice;

	private TextView txtVip;
	private View layoutClient;
	private TextView txtClient;

	private TextView txtAdminName;
	
	private Runnable msgRun;
	private View layoutOnlineClient;

	private View layoutMomeny;
	private View layoutXH;
	private TextView txtXHJF;
	private View layoutSign;
	private View layoutEW;
	private TextView txtFLD;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.mine_fragment, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewCreated can run again when the view is rebuilt for the same fragment instance, and
		// registering an already registered subscriber makes EventBus throw, so registration
		// happens only once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The avatar display config uses an empty Animation with type 0, and the bitmap is sized
		// to a square half the screen width: a 1080 px wide screen gives 540 by 540, and 1081 px
		// also gives 540 because widthPixels / 2 is already integer division before Math.floor.
		config = new BitmapDisplayConfig();
		config.setAnimation(new Animation() {
		});
		config.setAnimationType(0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int defaultWidth = (int) Math.floor(dm.widthPixels / 2);
		config.setBitmapHeight(defaultWidth);
		config.setBitmapWidth(defaultWidth);
		
		// getView() is non-null here because onViewCreated runs after onCreateView has returned
		// the view. Each cast must match the view type in mine_fragment, or the cast throws
		// ClassCastException.
		layoutAdmin = (LinearLayout)getView().findViewById(R.id.mine_admin_layout);
		layoutOrder = (LinearLayout)getView().findViewById(R.id.mine_order_layout);
		layoutMoneny = (LinearLayout)getView().findViewById(R.id.mine_moneny_layout);
		layoutRemark = (LinearLayout)getView().findViewById(R.id.mine_ramark_layout);
		// The remark row is hidden but still gets the shared listener, and because the switch has
		// no case for its id, a tap on it reaches default and does nothing.
		layoutRemark.setVisibility(View.GONE);
		layoutFeedBack = (LinearLayout)getView().findViewById(R.id.mine_feedback_layout);
		layoutHelp = (LinearLayout)getView().findViewById(R.id.mine_help_layout);
		userImage =(CircleImageView) getView().findViewById(R.id.mine_account);
		
		layoutMarks = (LinearLayout)getView().findViewById(R.id.mine_txt_marks_layout);
		layoutFocus = (LinearLayout)getView().findViewById(R.id.mine_txt_focus_layout);
		layoutLikes = (LinearLayout)getView().findViewById(R.id.mine_txt_likes_layout);
		layoutCoupon = (LinearLayout)getView().findViewById(R.id.mine_coupon_layout);
		layoutInter = (LinearLayout)getView().findViewById(R.id.mine_inter_layout);
		layoutZF = (RelativeLayout) getView().findViewById(R.id.mine_order_layout_zf);
		layoutJT = (RelativeLayout) getView().findViewById(R.id.mine_order_layout_jt);
		layoutKD = (RelativeLayout) getView().findViewById(R.id.mine_order_layout_kd);
		layoutPJ = (RelativeLayout) getView().findViewById(R.id.mine_order_layout_pj);
		layoutClient = (LinearLayout)getView().findViewById(R.id.mine_client_layout);
		layoutOnlineClient = (LinearLayout)getView().findViewById(R.id.mine_clients_layout);
		
		layoutSign = (LinearLayout)getView().findViewById(R.id.mine_sign_layout);//足迹
		layoutMomeny = (LinearLayout)getView().findViewById(R.id.mine_momeny_layout);
		layoutXH = (LinearLayout)getView().findViewById(R.id.mine_xh_interge_layout);
		layoutEW = (LinearLayout)getView().findViewById(R.id.mine_yg_fl_layout);
		
		txtClient = (TextView)getView().findViewById(R.id.mine_client_txtid);
		
		txtMarks = (TextView)getView().findViewById(R.id.mine_txt_marks);
	    txtFocus = (TextView)getView().findViewById(R.id.mine_txt_focus);
	    txtLikes = (TextView)getView().findViewById(R.id.mine_txt_likes);
	    txtCoupon = (TextView)getView().findViewById(R.id.mine_txt_coupon);
	    txtPrice = (TextView)getView().findViewById(R.id.mine_txt_moneny);
	    txtIntegral = (TextView)getView().findViewById(R.id.mine_txt_integral);
	    txtNumCount1 = (TextView)getView().findViewById(R.id.unread_number_1);
	    txtNumCount2 = (TextView)getView().findViewById(R.id.unread_number_2);
	    txtNumCount3 = (TextView)getView().findViewById(R.id.unread_number_3);
	    txtNumCount4 = (TextView)getView().findViewById(R.id.unread_number_4);
	    
	    btnLoginOut = (Button)getView().findViewById(R.id.login_out);
	    txtUnreadNum = (TextView)getView().findViewById(R.id.msg_unread_number);
	    
	    txtAdminName = (TextView)getView().findViewById(R.id.mine_admin_name);
	    txtVip = (TextView)getView().findViewById(R.id.mine_admin_vip);
	    txtXHJF = (TextView)getView().findViewById(R.id.mine_xh_interge_txt);
	    txtFLD = (TextView)getView().findViewById(R.id.mine_yg_fl_txt);

		// An account counts as logged in when it exists and has a non-empty SysNo, the same test
		// isLogin uses. The name shown is the nickname, else the CustomerID (which also shows the
		// rank name in the level label), else the login prompt. When logged out, the header keeps
		// what the layout defines.
		if (MyApp.getInstance().getSetting().readAccount() != null && StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())){//登录成功
	    	if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())) {
	    		txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getNickName());
			}else {
				if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
					txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getCustomerID());
					txtVip.setVisibility(View.VISIBLE);
					txtVip.setText(MyApp.getInstance().getSetting().readAccount().getCustomerRankName());
				}else {
					txtAdminName.setText("点击登录");
				}
			}
	    	//头像
    		if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc())){
    			// A non-empty portrait address is loaded through the app's shared fb loader with
    			// the half-width config. Without one, gender "0" picks public_pic_logo and any
    			// other value picks avatar_male.
    			MyApp.getInstance().getSetting().fb.display(userImage, MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc(), config);
    		}else {
    			if (StringUtil.nullToSpace(MyApp.getInstance().getSetting().readAccount().getGender()).equals("0")) {
    				userImage.setImageDrawable(getResources().getDrawable(R.drawable.public_pic_logo));
				}else {
					userImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
				}
    		}
	        
        }
		 // A tap on the avatar opens the profile screen only when logged in. Otherwise isLogin has
		 // already opened the login screen.
		 userImage.setOnClickListener(new View.OnClickListener() {
			 
	            @Override
	            public void onClick(View v) {
            		if (isLogin()){//判断是否登录
	            		Intent itm = new Intent(getActivity(), MyInformationActivity.class);
	            		startActivity(itm);
	            	}
	            }
	     });
	    
	    // btnListener reads every field assigned above, so it has to run after all of them are
	    // bound.
	    btnListener();
	}

	private void btnListener() {
		// The right navigation button opens the message center with no login check.
		getView().findViewById(R.id.nav_right_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), MyMessageCenterActivity.class);
				startActivity(it);
		}});
		// One listener serves every bound view and chooses its action by view id. A view bound
		// below without a matching case falls through to default and does nothing.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				Intent it = null;
				switch (v.getId()) {
				case R.id.mine_admin_name://账户，个人中心
					// Only the side effect of isLogin is used here: it opens the login screen when
					// logged out and does nothing when logged in.
					isLogin();
					break;
				case R.id.mine_admin_vip://会员等级
					if (isLogin()){//判断是否登录
						 it = new Intent(getActivity(),ComWebViewActivity.class);
						it.putExtra("url", "http://m.mall.example/huodong_1177.html");
						it.putExtra("title", "会员级别说明");
						startActivity(it);
					}
					
					break;
				case R.id.mine_admin_layout://账户，个人中心
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyInformationActivity.class);
						startActivity(it);
					}
					// The analytics event is sent after the login check, whether the check passed
					// or not.
					MobclickAgent.onEvent(getActivity(), "tab_mine_click_acount");
					break;
				case R.id.mine_txt_marks_layout://收藏
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(),WebViewActivity.class);
						it.putExtra("url", WebService.COLLECT_LIST_URL);
						// These screens are started through the host activity's
						// startActivityForResult, so the result reaches the activity's
						// onActivityResult. This fragment's onActivityResult receives it only if
						// the activity passes it on.
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;	
				case R.id.mine_txt_focus_layout://关注
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(),MyAttentionActivity.class);
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;	
				case R.id.mine_txt_likes_layout:
					// Browse history opens with no login check.
					it = new Intent(getActivity(),WebViewActivity.class);//浏览记录，我的足迹
					it.putExtra("url", WebService.BROWSE_LIST_URL);
					getActivity().startActivityForResult(it, REQUEST_CODE);
					break;	
					
				case R.id.mine_order_layout://订单
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyOrderActivity.class);
						// Every order tile opens MyOrderActivity and passes a different "flag"
						// string ("1" for the whole order row, then "2", "5" and "6" for the
						// tiles), and MyOrderActivity reads that string.
						it.putExtra("flag", "1");
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;
				case R.id.mine_order_layout_zf://代支付
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyOrderActivity.class);
						it.putExtra("flag", "2");
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
						break;
				case R.id.mine_order_layout_jt://即填
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyOrderActivity.class);
						it.putExtra("flag", "5");
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;
				case R.id.mine_order_layout_kd://快递
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyOrderActivity.class);
						it.putExtra("flag", "6");
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;
				case R.id.mine_order_layout_pj://评价
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyOrderEvluateActivity.class);
						getActivity().startActivityForResult(it, REQUEST_CODE);
					}
					break;
				case R.id.mine_coupon_layout://优惠券
					if (isLogin()){//判断是否登录
						Intent itC = new Intent(getActivity(), MyCouponActivity.class);
						getActivity().startActivity(itC);
					}
					MobclickAgent.onEvent(getActivity(), "tab_mine_click_coupon");
					break;
				case R.id.mine_inter_layout://积分
					if (isLogin()){//判断是否登录
						Intent itI = new Intent(getActivity(), MyIntergActivity.class);
						getActivity().startActivityForResult(itI, REQUEST_CODE);
					}
					MobclickAgent.onEvent(getActivity(), "tab_mine_click_score");
					break;
				case R.id.mine_momeny_layout://账户余额
					if (isLogin()){//判断是否登录
						Intent itM = new Intent(getActivity(), MyMonenyActivity.class);
						getActivity().startActivityForResult(itM, REQUEST_CODE);
					}
					break;
					
				case R.id.mine_xh_interge_layout:
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyXHIntergActivity.class);
						startActivity(it);
					}
					break;
					
				case R.id.mine_yg_fl_layout:
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), MyEWActivity.class);
						startActivity(it);
					}
					break;
					
				case R.id.mine_sign_layout://足迹
					MobclickAgent.onEvent(getActivity(), "tab_mine_click_my_foot");
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), WebViewActivity.class);
						// The page address comes from WebService.getJdOrder with both arguments
						// "0" and is opened only for a logged-in account. The analytics event
						// above it is sent first in every case.
						it.putExtra("url", WebService.getJdOrder("0","0"));
						startActivity(it);
					}
					
					
					break;
					
					
					
				case R.id.mine_feedback_layout://意见反馈
					if (isLogin()){//判断是否登录
						Intent it1 = new Intent(getActivity(), MyFeedBackActivity.class);
						startActivity(it1);
					}
					break;
				case R.id.mine_help_layout://帮助中心
					// Help opens with no login check, and its analytics event is sent after the
					// screen is started.
					Intent ith = new Intent(getActivity(), MyHelpActivity.class);
					getActivity().startActivity(ith);
					MobclickAgent.onEvent(getActivity(), "tab_mine_click_help");
					break;
					
				case R.id.mine_clients_layout://在线客服
					if (isLogin()){//判断是否登录
						it = new Intent(getActivity(), ComWebViewActivity.class);
						it.putExtra("url", "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/1");
						it.putExtra("title", "在线客服");
						startActivity(it);
					}
					break;
				case R.id.mine_client_layout://联系客服
					// The positive button starts ACTION_DIAL, which opens the dialer with the
					// number filled in but does not place the call, so no call permission is
					// needed.
					AlertDialog alertDialogs = new AlertDialog(getActivity());
					alertDialogs.setMessage("是否拨打电话 400-000-0000");
					alertDialogs.setButton2("立即拨打", new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(View view) {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
								startActivity(intent);
						}
					});
					alertDialogs.show();
					break;
				case R.id.login_out://退出登录
					// The dialog is final so that its own button listener can dismiss it.
					final AlertDialog alertDialog = new AlertDialog(getActivity());
					alertDialog.setMessage("是否退出登录？");
					alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(View view) {
								alertDialog.dismiss();
								// The stored account is overwritten with an empty UserInfo, so its
								// SysNo becomes empty. The views are then reset, and isLogin,
								// which now fails, opens the login screen. If isLogin ran before
								// writeAccount, it would still see the old SysNo and no login
								// screen would appear.
								MyApp.getInstance().getSetting().clearCookieStore();//退出清空Cookie
								MyApp.getInstance().getSetting().writeAccount(new UserInfo());
								StringUtil.showToast("退出成功");
								initTextCount();
								isLogin();
						}
					});
					alertDialog.show();
					break;
				default:
					break;
				}
			}
		};
		// Every view bound here shares the same listener, so adding a clickable view means binding
		// it here and adding a case for its id in the switch.
		layoutAdmin.setOnClickListener(listener);
		layoutOrder.setOnClickListener(listener);
		layoutMoneny.setOnClickListener(listener);
		layoutRemark.setOnClickListener(listener);
		layoutFeedBack.setOnClickListener(listener);
		layoutHelp.setOnClickListener(listener);
		
		layoutMarks.setOnClickListener(listener);
		layoutFocus.setOnClickListener(listener);
		layoutLikes.setOnClickListener(listener);
		layoutCoupon.setOnClickListener(listener);
		layoutInter.setOnClickListener(listener);
		btnLoginOut.setOnClickListener(listener);
		layoutZF.setOnClickListener(listener);
		layoutJT.setOnClickListener(listener);
		layoutKD.setOnClickListener(listener);
		layoutPJ.setOnClickListener(listener);
		txtAdminName.setOnClickListener(listener);
		layoutClient.setOnClickListener(listener);
		layoutOnlineClient.setOnClickListener(listener);
		layoutSign.setOnClickListener(listener);
		layoutMomeny.setOnClickListener(listener);
		layoutXH.setOnClickListener(listener);
		layoutEW.setOnClickListener(listener);
		txtVip.setOnClickListener(listener);
	}
	//个人信息
	private void initMineData(){
		// The request signs an empty map, so "sig" is the only parameter sent. Parsing runs in
		// onSuccessInBackground, and onSuccess then gets the parsed object and updates the views.
		String url =WebService.GetMyInfo();
		Map<String, Object> map = new HashMap<String, Object>();
		AjaxParams params = new AjaxParams();
		String sig = WebService.getSig(map);
		params.put("sig", sig);
		MyApp.getInstance().getSetting().fh.post(url,params, new AjaxCallBack<String> (){
			@Override
			public Object onSuccessInBackground(String t, Object... objs) {
				LogUtil.d("login", t);
				// The anonymous TypeToken subclass keeps the generic BaseResponse<GetMyInfoEntity>
				// type at runtime so the parser can build the nested data object.
				return GsonUtils.getMutileBeanXML(t,  new TypeToken<BaseResponse<GetMyInfoEntity>>(){}.getType());
			}
			 @Override
			public void onSuccess(Object t, Object... objs) {
				super.onSuccess(t, objs);
				BaseResponse<GetMyInfoEntity> result = (BaseResponse<GetMyInfoEntity>) t;
				 if(result.isSuccess()){
					 // The counts go into the views as the strings the server returned, with no
					 // number formatting.
					 txtMarks.setText(result.getData().getWishNum());
					 txtFocus.setText(result.getData().getFavoriteBrandNum());
		             txtCoupon.setText(result.getData().getCouponNum());
		             txtIntegral.setText(result.getData().getValidScore());
		             txtPrice.setText(result.getData().getBlanceAmt());
		             
		             // Each badge is shown with the server's count unless nullToZero of that count
		             // equals "0". For example, an unpaid count of "3" shows a badge reading 3,
		             // and "0" hides it.
		             if (!StringUtil.nullToZero(result.getData().getUnPaymentNum()).equals("0")) {
		            	 txtNumCount1.setText(result.getData().getUnPaymentNum());
		            	 txtNumCount1.setVisibility(View.VISIBLE);
					}else {
						txtNumCount1.setVisibility(View.GONE);
					}
					 
		             if (!StringUtil.nullToZero(result.getData().getTakeoutNum()).equals("0")) {
		            	 txtNumCount2.setText(result.getData().getTakeoutNum());
		            	 txtNumCount2.setVisibility(View.VISIBLE);
					}else {
						txtNumCount2.setVisibility(View.GONE);
					}
					 
		             if (!StringUtil.nullToZero(result.getData().getFreightNum()).equals("0")) {
		            	 txtNumCount3.setText(result.getData().getFreightNum());
		            	 txtNumCount3.setVisibility(View.VISIBLE);
					}else {
						txtNumCount3.setVisibility(View.GONE);
					}
					 
		             if (!StringUtil.nullToZero(result.getData().getReview()).equals("0")) {
		            	 txtNumCount4.setText(result.getData().getReview());
		            	 txtNumCount4.setVisibility(View.VISIBLE);
					}else {
						txtNumCount4.setVisibility(View.GONE);
					}
		             
		             // textVip reads the level, points and amount from the stored account, not
		             // from this response.
		             textVip();
		             
				 }
			};
			
			@Override
			public void onFailure(Exception t, Object... objs) {
				// On failure only the superclass runs, so the counters keep their earlier values.
				super.onFailure(t, objs);
			}
		});
	
	}
	
	/**
	 * Each successful province list is stored in the settings, and one city request follows per
	 * province. Each city reply then starts one district request per city, so two provinces with
	 * three cities each make 1 + 2 + 6 = 9 posts in all.
	 */
	private void getProvinceList() {
		String url =WebService.GetProvinceList();
		Map<String, Object> map = new HashMap<String, Object>();
		AjaxParams params = new AjaxParams();
		String sig = WebService.getSig(map);
		params.put("sig", sig);
		MyApp.getInstance().getSetting().fh.post(url,params, new AjaxCallBack<String> (){
			@Override
			public Object onSuccessInBackground(String t, Object... objs) {
				System.out.println("GetProvinceList"+t);
				return GsonUtils.getMutileBeanXML(t,  new TypeToken<BaseResponse<List<GetProCityDisEntity>>>(){}.getType());
			}
			
			@Override
			public void onSuccess(Object t, Object... objs) {
				super.onSuccess(t, objs);
				BaseResponse<List<GetProCityDisEntity>> result = (BaseResponse<List<GetProCityDisEntity>>) t;
				if(result.isSuccess()){
					MyApp.getInstance().getSetting().setProvinceList(result.getData());
					for (int i = 0; i < result.getData().size(); i++) {
						getCityList(result.getData().get(i).getSysNo());
					}
				}
			};
			
			
		});
	}
	
	
	private void getCityList(String sysno) {
		String url =WebService.GetCityList();
		Map<String, Object> map = new HashMap<String, Object>();
		// The sysno goes both into the map used to compute the signature and into the posted
		// parameters, so the signature covers the sent value.
		map.put("sysno", sysno);
		AjaxParams params = new AjaxParams();
		params.put("sysno", sysno);
		String sig = WebService.getSig(map);
		params.put("sig", sig);
		MyApp.getInstance().getSetting().fh.post(url,params, new AjaxCallBack<String> (){
			@Override
			public Object onSuccessInBackground(String t, Object... objs) {
				LogUtil.d("GetCityList", t);
				// The reply is parsed on the background thread. On success, the raw response text,
				// not the parsed list, is stored under the province sysno, and the parsed object
				// is returned to onSuccess.
				BaseResponse<List<GetProCityDisEntity>> da = (BaseResponse<List<GetProCityDisEntity>>) GsonUtils.getMutileBeanXML(t,  new TypeToken<BaseResponse<List<GetProCityDisEntity>>>(){}.getType());
				if (da.isSuccess()) {
					MyApp.getInstance().getSetting().setCityList(sysno,t);
				}
				
				return da;
			}
			
			@Override
			public void onSuccess(Object t, Object... objs) {
				super.onSuccess(t, objs);
				BaseResponse<List<GetProCityDisEntity>> result = (BaseResponse<List<GetProCityDisEntity>>) t;
				if(result.isSuccess()){
					for (int i = 0; i < result.getData().size(); i++) {
						getDistrictList(result.getData().get(i).getSysNo());
					}
				}
			};
		});
	}
	
	
private void getDistrictList(String sysno) {
	String url =WebService.GetDistrictList();
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("sysno", sysno);
	AjaxParams params = new AjaxParams();
	params.put("sysno", sysno);
	String sig = WebService.getSig(map);
	params.put("sig", sig);
	MyApp.getInstance().getSetting().fh.post(url,params, new AjaxCallBack<String> (){
		@Override
		public Object onSuccessInBackground(String t, Object... objs) {
			LogUtil.d("GetDistrictList", t);
			// The raw district text is stored under the city sysno before parsing, whether or not
			// the reply reports success.
			MyApp.getInstance().getSetting().setDistrictList(sysno,t);
			return GsonUtils.getMutileBeanXML(t,  new TypeToken<BaseResponse<List<GetProCityDisEntity>>>(){}.getType());
		}
		
		@Override
		public void onSuccess(Object t, Object... objs) {
			super.onSuccess(t, objs);
			BaseResponse<List<GetProCityDisEntity>> result = (BaseResponse<List<GetProCityDisEntity>>) t;
			if(result.isSuccess()){
			
			}
		};
	});
}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onViewCreated, so events stop reaching this fragment
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
		new Handler().removeCallbacks(msgRun);
	}
	
	/**
	 * EventBus delivers to methods named onEventMainThread on the main thread, so each branch can
	 * touch views directly. Which branch runs depends on the integer code in msg.msg.
	 */
	public void onEventMainThread(EventMsg msg) {
		if(msg.msg == 10002){//登录
			initMineData();
			if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc())){
				MyApp.getInstance().getSetting().fb.display(userImage, MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc(), config);
			}else {
				if (StringUtil.nullToSpace(MyApp.getInstance().getSetting().readAccount().getGender()).equals("0")) {
					userImage.setImageDrawable(getResources().getDrawable(R.drawable.public_pic_logo));
				}else {
					userImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
				}
			}
	        
			if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())) {
	    		txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getNickName());
			}else {
				if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
					txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getCustomerID());
				}else {
					txtAdminName.setText("点击登录");
				}
			}
			
			// The province, city and district chain starts only when no province list is cached in
			// the settings, so later logins skip it.
			if (MyApp.getInstance().getSetting().getProvinceList() ==null) {
				getProvinceList();
			}
			
		}else if (msg.msg == 10003){//退出登录
			// Unlike the logout dialog, this branch does not rewrite the stored account. isLogin
			// opens the login screen only if the stored account already lacks a SysNo.
			MyApp.getInstance().getSetting().clearCookieStore();
			initTextCount();
			isLogin();
		}else if(msg.msg == 10004){//个人信息修改
			// A profile change refreshes the level, avatar and name from the stored account
			// without any network request.
			textVip();
			
			if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc())){
	    		MyApp.getInstance().getSetting().fb.display(userImage, MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc(), config);
	    	}else {
	    		if (StringUtil.nullToSpace(MyApp.getInstance().getSetting().readAccount().getGender()).equals("0")) {
					userImage.setImageDrawable(getResources().getDrawable(R.drawable.public_pic_logo));
    			}else {
    				userImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
    			}
	    	}
			if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())) {
	    		txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getNickName());
			}else {
				if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
					txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getCustomerID());
				}else {
					txtAdminName.setText("点击登录");
				}
			}
		}
		else if (msg.msg == 10006) {
			// The empty-string concatenation turns the int into a String, so setText takes text
			// instead of treating the number as a string resource id.
			txtLikes.setText(""+msg.data.getInt("count"));
		}else if (msg.msg == 10007) {
			initMineData();
			//头像
    		if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc())){
    			MyApp.getInstance().getSetting().fb.display(userImage, MyApp.getInstance().getSetting().readAccount().getPortraitImgSrc(), config);
    		}else {
    			if (StringUtil.nullToSpace(MyApp.getInstance().getSetting().readAccount().getGender()).equals("0")) {
    				userImage.setImageDrawable(getResources().getDrawable(R.drawable.public_pic_logo));
				}else {
					userImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
				}
    		}
            
            //用户名
    		if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())) {
	    		txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getNickName());
			}else {
				if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
					txtAdminName.setText(MyApp.getInstance().getSetting().readAccount().getCustomerID());
				}else {
					txtAdminName.setText("点击登录");
				}
			}
			
			// The balance row follows the stored "isBlance_" flag: "1" shows it, "0" hides it, and
			// null or any other value leaves it as it was.
			if (MyApp.getInstance().getSetting().getIsBlance("isBlance_") != null) {
				if (MyApp.getInstance().getSetting().getIsBlance("isBlance_").equals("1")) {
					layoutMomeny.setVisibility(View.VISIBLE);
				}else if(MyApp.getInstance().getSetting().getIsBlance("isBlance_").equals("0")){
					layoutMomeny.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	/**
	 * Resets the counters to the logged-out look. txtPrice, txtLikes and the points and amount
	 * labels keep their current text.
	 */
	private void initTextCount(){
		txtMarks.setText("0");
		txtFocus.setText("0");
		txtCoupon.setText("0");
		txtIntegral.setText("0");
		txtNumCount1.setVisibility(View.GONE);
		txtNumCount2.setVisibility(View.GONE);
		txtNumCount3.setVisibility(View.GONE);
		txtNumCount4.setVisibility(View.GONE);
		txtVip.setVisibility(View.GONE);
		txtAdminName.setText("点击登录");
		userImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
		
	}
	
	/**
	 * Returns whether a logged-in account exists, by the same SysNo test as the header. When it
	 * returns false, it has already opened the login screen, so callers only need to skip their
	 * own action.
	 */
	private boolean isLogin(){
		boolean isLogin = true;
		if (MyApp.getInstance().getSetting().readAccount() == null|| !StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())) {
			Intent itLogin = new Intent(getActivity(), LoginActivity.class);
			startActivity(itLogin);
			isLogin = false;
		}
		return isLogin;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE || resultCode == RESULT_CODE) {
			// This refresh checks for a non-empty CustomerID, unlike the SysNo test used by
			// isLogin and the header.
			if (MyApp.getInstance().getSetting().readAccount() != null&& StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())) {
				initMineData();
			}
		}
	}
	
	private void textVip(){
		// The stored account is read without a null check here. With a level name, the label reads
		// "会员等级：" followed by the name, and the points and amount come from the account. Without
		// one, points and amount show "0" and the label's visibility is left unchanged.
		if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getESBLevelName())) {
			txtVip.setVisibility(View.VISIBLE);
			txtVip.setText("会员等级："+MyApp.getInstance().getSetting().readAccount().getESBLevelName());
			txtXHJF.setText(MyApp.getInstance().getSetting().readAccount().getESBPoint());
			txtFLD.setText(MyApp.getInstance().getSetting().readAccount().getESBAmt());
		}else {
			txtXHJF.setText("0");
			txtFLD.setText("0");
		}
	}
}
