/*
 * Base for a tabbed main screen whose subclass supplies a layout, a fragment container, a radio
 * group and two index-matched arrays: fragment classes and radio button ids. onCreate builds one
 * hidden fragment per button into the container, keyed by button id in fragmentsMap, then shows
 * and hides them as the checked button changes. currentCheckedId is the shared state between the
 * tab listener, setRadioButtonChecked and getCurrentCheckedId. After setup it posts a profile
 * request, and a failed response clears the stored session.
 */
package com.quadevo.net.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.mine.entity.GetMyInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.LoadingFragment;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class AbsMainActivity extends FragmentActivity {
	/**
	 * Button id to fragment, filled once in initFragments; tab switching and onActivityResult both
	 * read it.
	 */
	private Map<Integer, Fragment> fragmentsMap = new HashMap<Integer, Fragment>();
	private Map<Integer, String> titlesMap = new HashMap<Integer, String>();
	/**
	 * Stays 0 until a tab is known, and becomes -1 when the group starts with nothing checked.
	 */
	private int currentCheckedId = 0;
	private int oldCheckedId = 0;

	public WindowManager wm;
	private LoadingFragment loadingFragment;
	public FinalHttp fh=MyApp.getInstance().getSetting().fh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		setContentView(getLayoutResourceId());
		// The order matters: the loading fragment and radio group come from the layout just set,
		// and initTabGroup needs fragmentsMap already filled.
		initLoadingFragment();
		initFragments();
		initTabGroup();
		initData();
	}

	public abstract Class<? extends Fragment>[] getFragments();

	public abstract int getContainerId();

	public abstract int getLayoutResourceId();

	public abstract int getLoadingFragmentId();

	public abstract String[] getTitleName();

	public abstract int[] getRadioButtonIds();

	public abstract int getRadioGroupId();

	private void initFragments() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Pairs by index: button i gets fragment class i, so the loop length follows the button
		// array.
		for (int i = 0; i < getRadioButtonIds().length; i++) {
			// Each failure is caught per item, such as a class without a public no-arg constructor
			// or fewer classes than ids, so that button simply has no fragment.
			try {
				Fragment fragment = getFragments()[i].newInstance();
				fragmentsMap.put(getRadioButtonIds()[i], fragment);// 关联ID和fragment
				transaction.add(getContainerId(), fragment);
				// Every fragment starts hidden; only the checked tab's fragment is shown later.
				transaction.hide(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		transaction.commit();
	}

	private void initTabGroup() {
		RadioGroup group = ((RadioGroup) findViewById(getRadioGroupId()));
		if (group != null) {
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Saved before currentCheckedId is overwritten, so tabChanged receives both
					// the new and the previous ids.
					oldCheckedId = currentCheckedId;
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// This is null on the first switch, when currentCheckedId is still 0 or -1,
					// hence the check before hiding it.
					Fragment curFrag = fragmentsMap.get(currentCheckedId);
					Fragment nextFrag = fragmentsMap.get(checkedId);
					if (curFrag != null)
						transaction.hide(curFrag);
					transaction.show(nextFrag);
					// Allows the switch even after instance state is saved, where a plain commit
					// would throw.
					transaction.commitAllowingStateLoss();
					currentCheckedId = checkedId;
					// Recolors every button, not just the old and new ones.
					for (int i = 0; i < getRadioButtonIds().length; i++) {
						if (checkedId == getRadioButtonIds()[i]) {
							((RadioButton) findViewById(checkedId)).setTextColor(Color.parseColor("#F88F33"));
						} else {
							((RadioButton) findViewById(getRadioButtonIds()[i])).setTextColor(Color.parseColor("#999999"));
						}
					}
					if (mainInterface != null)
						mainInterface.tabChanged(currentCheckedId, oldCheckedId);
				}
			});

			// The initial selection comes from the layout; reading it does not fire the listener,
			// so its fragment is shown here directly.
			currentCheckedId = group.getCheckedRadioButtonId();

			if (currentCheckedId != -1) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(fragmentsMap.get(currentCheckedId));
				transaction.commit();
			}
		}
	}

	/**
	 * index is a position in getRadioButtonIds, not an id; an index out of range throws.
	 * currentCheckedId is set directly at the end.
	 */
	public void setRadioButtonChecked(int index) {
		for (int i = 0; i < getRadioButtonIds().length; i++) {
			if (getRadioButtonIds()[index] == getRadioButtonIds()[i]) {
				((RadioButton) findViewById(getRadioButtonIds()[index])).setTextColor(Color.parseColor("#F88F33"));
				((RadioButton) findViewById(getRadioButtonIds()[index])).setChecked(true);
			} else {
				((RadioButton) findViewById(getRadioButtonIds()[i])).setTextColor(Color.parseColor("#999999"));
				((RadioButton) findViewById(getRadioButtonIds()[i])).setChecked(false);
			}
		}
		currentCheckedId = getRadioButtonIds()[index];
	}

	private void initLoadingFragment() {
		// The loading fragment must be declared in the layout under getLoadingFragmentId; it
		// starts hidden.
		loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(getLoadingFragmentId());
		setIsLoadingAnim(false);
	}

	public int getCurrentCheckedId() {
		return this.currentCheckedId;
	}

	public void setIsLoadingAnim(boolean anim) {
		if (anim) {
			loadingFragment.showLoading();
		} else {
			loadingFragment.hideLoading();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always asks for confirmation; confirming finishes the activity, reports the process
		// end to analytics, then kills the process.
		AlertDialog alert = new AlertDialog(this);
		alert.setMessage("确定退出系统？");
		alert.setButton2("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				MobclickAgent.onKillProcess(AbsMainActivity.this);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every result to each tab fragment before the default handling.
		if (fragmentsMap != null && fragmentsMap.size() > 0) {
			for (Integer key : fragmentsMap.keySet()) {
				Fragment f = fragmentsMap.get(key);
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 
	 * 主界面的Tab切换刷新回调接口类
	 */
	public static interface MainActInterface {
		/**
		 * Both arguments are radio button ids, not tab positions.
		 */
		public void tabChanged(int curTabId, int oldTabId);
	}

	/**
	 * Optional listener; when it is null, tab changes are not reported.
	 */
	protected MainActInterface mainInterface;

	public void setMainActInterface(MainActInterface mainActInterface) {
		mainInterface = mainActInterface;
	}
	
	private void initData(){
		String url=WebService.GetMyInfo();
		AjaxParams params=new AjaxParams();
		// The only parameter is a signature computed over an empty map.
		params.put("sig", WebService.getSig(new HashMap<String,Object>()));
		MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>(){
			@Override
			public Object onSuccessInBackground(String s, Object... objects) {
				// Parsed on the background callback; returning null means nothing is handed on to
				// the UI thread.
				BaseResponse<GetMyInfoEntity> result=(BaseResponse<GetMyInfoEntity>) GsonUtils.getMutileBeanXML(s,new TypeToken<BaseResponse<GetMyInfoEntity>>(){}.getType());
				if(!result.isSuccess()){
					// A non-success response is treated as an invalid session: cookies are cleared
					// and an empty UserInfo replaces the stored account.
					MyApp.getInstance().getSetting().clearCookieStore();
					MyApp.getInstance().getSetting().writeAccount(new UserInfo());
				}
				return null;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
