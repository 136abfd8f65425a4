/*
 * Base for secondary screens: it loads a shared container layout, appends the subclass layout into
 * its frame, and wires the navigation bar and loading fragments declared there. It also exposes
 * app-wide helpers (HTTP client, bitmap loader, location service), the input method manager and
 * the stored account to subclasses. onCreate sets up the nav bar before the default back button
 * and right-button reset, and calls initUI last, so subclasses can use every field and nav setter
 * from there. The current title doubles as the page name for analytics in onResume and onPause.
 */
package com.quadevo.net.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.com.mivemex.mall.R;
import cn.jpush.android.api.JPushInterface;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.util.LocationSvc;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.LoadingFragment;
import com.quadevo.net.view.NavFragment;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ResourceAsColor")
public abstract class AbsSubActivity  extends FragmentActivity {
	private NavFragment navFragment;
	private LoadingFragment loadingFragment;
	private FrameLayout container;
	//进度条显示标志  true:显示  false:不显示
	public boolean isLoading=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frament_layout_container);
		//初始化http对象
		dh=(DefaultHttpClient)fh.getHttpClient();
		
		container=(FrameLayout)findViewById(R.id.frament_container);
		// The subclass layout is inflated with no parent and appended to the frame from the
		// container layout.
		container.addView(View.inflate(this, getLayoutResourceId(),null));
		
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// A snapshot of the account; isLogin refreshes it.
		userInfo=MyApp.getInstance().getSetting().readAccount();
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);//初始化输入法管理类
		initNavFragment();
		initLoadingFragment();
		// With a null listener, back simply finishes the activity; this also hides both right
		// image buttons.
		initBackNavButton(null);
		
		initUI();
	}
	public DefaultHttpClient dh;
	public UserInfo userInfo;
	public WindowManager wm;
	public LocationSvc locationSvc=MyApp.getInstance().getSetting().locationSvc;
	public InputMethodManager imm;
	
	public FinalHttp fh=MyApp.getInstance().getSetting().fh;
	public FinalBitmap fb=MyApp.getInstance().getSetting().fb;

	protected abstract int getLayoutResourceId();

	protected abstract void initUI();

	private void initNavFragment() {
		navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.container_nav);
		// The fragment is only hidden, so navFragment stays set and the nav setters keep working.
		hideNavLayout(getHideNavLayout());
		if (isNavBackGround()) {
			// These are resource ids, handed to NavFragment as they are.
			navFragment.setBackgroundColor(R.color.oranges);
			navFragment.setTitleColor(R.color.white);
			navFragment.setBackIcon(R.drawable.nav_back_white);
		}
	}

	protected abstract boolean isNavBackGround();

	protected abstract boolean getHideNavLayout();

	private void hideNavLayout(boolean yes) {
		if (yes) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(navFragment);
			transaction.commit();
		}
	}

	private void initLoadingFragment() {
		loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(R.id.container_loading);
		setIsLoadingAnim(false);
	}

	public void setTitleText(String txt) {
		// This is the only nav setter that checks for a missing nav fragment; the others assume it
		// exists.
		if (navFragment != null) {
			navFragment.navTitle.setText(txt);
		}
	}
	public String getetTitleText() {
		return navFragment.navTitle.getText().toString();
	}
	
	public void initBackNavButton(View.OnClickListener listener) {
		if (listener != null) {
			navFragment.backNavBtn.setOnClickListener(listener);
		} else {
			navFragment.backNavBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// -1 keeps the current image; both buttons end up GONE with no listener.
		initRightNavButton1(-1, null, false);
		initRightNavButton2(-1, null, false);
	}
	
	public void setNavBackImageResource(int imageResource)
	{
		navFragment.backNavBtn.setImageResource(imageResource);
	}
	/*参数：INVISIBLE-不可见，但占据空间; GONE-不可见，不占据空间; VISIBLE-可见*/
	public void setBackNavButtonVisibility(int visibility){
		navFragment.backNavBtn.setVisibility(visibility);
	}

	public void initRightNavButton1(int imageResource, View.OnClickListener listener,boolean enable) {
		if (imageResource != -1) {
			navFragment.rightNavBtn1.setImageResource(imageResource);
		}
		// The listener is set even when the button is hidden, and it may be null.
		navFragment.rightNavBtn1.setOnClickListener(listener);
		if (enable) {
			navFragment.rightNavBtn1.setVisibility(View.VISIBLE);
		} else {
			navFragment.rightNavBtn1.setVisibility(View.GONE);
		}
	}
	public ImageButton getRightNavBtn1(){
		return navFragment.rightNavBtn1;
	}
	public void initRightNavButton2(int imageResource, View.OnClickListener listener,boolean enable) {
		if (imageResource != -1) {
			navFragment.rightNavBtn2.setImageResource(imageResource);
		}
		navFragment.rightNavBtn2.setOnClickListener(listener);
		if (enable) {
			navFragment.rightNavBtn2.setVisibility(View.VISIBLE);
		} else {
			navFragment.rightNavBtn2.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the background, not an image; title and listener are applied only when enabled, so a
	 * disabled button keeps its old ones.
	 */
	public void initRightNavButton(int imageResource,String title, View.OnClickListener listener,boolean enable) {
		if (imageResource != -1) {
			navFragment.rightNavBtn.setBackgroundResource(imageResource);
		}
		if (enable) {
			navFragment.rightNavBtn.setVisibility(View.VISIBLE);
			navFragment.rightNavBtn.setText(title);
			navFragment.rightNavBtn.setOnClickListener(listener);
		} else {
			navFragment.rightNavBtn.setVisibility(View.GONE);
		}
	}
	public void setRightNavButtonTxt(String title){
		navFragment.rightNavBtn.setText(title);
	}
	public String getRightNavButtonTxt(){
		return navFragment.rightNavBtn.getText().toString().trim();
	}
	public ImageButton getRightNavBtn2(){
		return navFragment.rightNavBtn2;
	}

	public void setIsLoadingAnim(boolean anim) {
		if (anim) {
			loadingFragment.showLoading();
		} else {
			loadingFragment.hideLoading();
		}
	}
	/**
	 * 判断登录状态
	 * @return 未登录时为true
	 */
	public boolean isLogin() {
		// Returns true when there is no stored account or its SysNo fails StringUtil.isNotNull; it
		// also refreshes userInfo.
		boolean isLogin = false;
		userInfo=MyApp.getInstance().getSetting().readAccount();
		if (null==MyApp.getInstance().getSetting().readAccount() 
				|| !StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())) {
			isLogin=true;
		}
		return isLogin;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent returns the newest one when this activity is
		// reused.
		setIntent(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
		// The start and end calls are paired by title, so they match only if the title has not
		// changed between onResume and onPause.
		MobclickAgent.onPageStart(getetTitleText()); //统计页面
		JPushInterface.onResume(this);//统计页面

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getetTitleText());
		JPushInterface.onPause(this);

	}
}
