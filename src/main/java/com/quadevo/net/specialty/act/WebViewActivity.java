/*
 * Runs a back-stack of WebViewFragments inside one activity, together with a loading overlay and a
 * nav bar taken from the layout. onCreate prepares the loading overlay and nav bar, both hidden,
 * then adds the first fragment with the url and optional data extras from the intent.
 * fragmentStack mirrors the added fragments: pushes hide the old top, pops show the one below it,
 * and popping the last one finishes the activity instead. Because of that, the list is never empty
 * after onCreate, which onResume and onPause rely on. The back key and the nav button pop one
 * page, and an EventBus 10013 message closes the whole activity.
 */
package com.quadevo.net.specialty.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.com.mivemex.mall.R;

import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.view.LoadingFragment;
import com.quadevo.net.view.NavFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends FragmentActivity {

    private LoadingFragment loadingFragment;

    /**
     * Index 0 is the first page and the last entry is the visible one.
     */
    public List<WebViewFragment> fragmentStack;

    private NavFragment navFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frament_layout_container);
        fragmentStack = new ArrayList<WebViewFragment>();
        initLoadingFragment();

        // Must run before any call to hideNavLayout, setNavTitle or initBackNavButton, because
        // those dereference navFragment.
        initNavFragment();

        initFragment();
    }

    private void initFragment() {
        WebViewFragment fragment = new WebViewFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle data = new Bundle();
        data.putString("url", getUrl());
        // The "data" argument is set only when the intent carries it.
        if(getData() != null){
            data.putString("data", getData());
        }
        fragment.setArguments(data);
        // The first page is added without animation and with nothing to hide.
        ft.add(R.id.frament_container, fragment);
        fragmentStack.add(fragment);
        ft.commit();
    }

    private void initNavFragment() {
        // The nav bar is a fragment declared in the layout, so it is found by id rather than
        // created here.
        navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.container_nav);
        hideNavLayout(true);
        // A null listener installs the default handler that pops one fragment.
        initBackNavButton(null);
    }


    /**
     * Each call commits its own transaction.
     */
    public void hideNavLayout(boolean yes) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (yes) {
            transaction.hide(navFragment);
        } else {
            transaction.show(navFragment);
        }
        transaction.commit();
    }

    public void setNavTitle(String txt){
        navFragment.navTitle.setText(txt);
    }

    private void initLoadingFragment() {
        loadingFragment = (LoadingFragment) getSupportFragmentManager().findFragmentById(R.id.container_loading);
        setIsLoadingAnim(false);
    }

    /**
     * 设置加载动画
     *
     * @param anim 是否开启加载动画
     */
    public void setIsLoadingAnim(boolean anim) {
        if (anim) {
            loadingFragment.showLoading();
        } else {
            loadingFragment.hideLoading();
        }
    }

    /**
     * GONE takes the container out of the layout entirely, not just from view.
     */
    public void setContainerEnbel(boolean yes){
        if (yes) {
            findViewById(R.id.container_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.container_layout).setVisibility(View.GONE);
        }

    }

    public void startFragmentForResult(WebViewFragment fragment, int reqeustCode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        // The current top is hidden before the new page is added, so only the new page is visible.
        if(fragmentStack.size()!=0){
            ft.hide(fragmentStack.get(fragmentStack.size()-1));
        }
        ft.add(R.id.frament_container, fragment);
        fragmentStack.add(fragment);
        ft.commit();
    }

    public void finishFragment()
    {
        if(fragmentStack.size()!=0){
            // The last remaining page is never popped; closing it finishes the activity.
            if(fragmentStack.size()==1){
                finish();
                return;
            }
            WebViewFragment fragment = fragmentStack.get(fragmentStack.size()-1);
            fragmentStack.remove(fragment);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            ft.remove(fragment);
            // Since the size was at least 2, a fragment always remains here to show.
            if(fragmentStack.size()!=0){
                ft.show(fragmentStack.get(fragmentStack.size()-1));
            }
            ft.commit();
        }
    }


    public void initBackNavButton(View.OnClickListener listener) {
        if (listener != null) {
            navFragment.backNavBtn.setOnClickListener(listener);
        } else {
            navFragment.backNavBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
        }
    }

    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    private String getData() {
        return getIntent().getStringExtra("data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentStack != null && fragmentStack.size() > 0) {
            // Every fragment in the stack gets each result, hidden ones included.
            for (WebViewFragment webViewFragment : fragmentStack) {
                webViewFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back event is handled, with repeat count 0, and consumed so the default
        // back action does not also run; held-key repeats and other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            finishFragment();
            result = true;
        }else{
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    /**
     * greenrobot EventBus delivers EventMsg posts here on the main thread; only 10013 (for example
     * from NewsJavascriptInterface.navBackToRoot) has an effect.
     */
    public void onEventMainThread(EventMsg event) {
        Bundle data = event.data;
        switch (event.msg) {
            case 10013:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics use the first page's titles, even after more pages are pushed; get(0) holds
        // because the stack is never emptied.
        MobclickAgent.onPageStart(fragmentStack.get(0).titles);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentStack.get(0).titles);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no events reach the finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
