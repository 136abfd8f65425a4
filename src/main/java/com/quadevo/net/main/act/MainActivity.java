/*
 * Hosts the four-tab main screen (home, hand-drawn map, cart, mine) and reacts to tab changes,
 * push setup, version checks and EventBus messages. The tab listener keeps users with no SysNo off
 * the mine tab by re-selecting the previous tab and opening LoginActivity. It also toggles the
 * static flag MSG_Mine_SHOP_LOADING, which LoginActivity reads. Each onResume requests app version
 * info and the customer record: the version reply may show an upgrade dialog once per activity
 * instance, and the customer reply rewrites the stored account. jgInit registers push alias and
 * tags from the stored account, routes any push extras, and runs again on login events.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.service.NotificationService;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsMainActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.entity.VerAppConfigEntity;
import com.quadevo.net.map.act.MapFragment;
import com.quadevo.net.mine.act.MineFragment;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.SpecialtyFragment;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.Contents;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends AbsMainActivity {
    /**
     * The last version config from the server; it is read again in onActivityResult when the user
     * comes back from the download page.
     */
    private VerAppConfigEntity verAppConfigEntity;//版本更新
    /**
     * Package info of this app, whose versionCode is compared with the server's build number; it
     * stays null if the lookup in onCreate fails.
     */
    private PackageInfo pi;
    /**
     * Set when the upgrade dialog is first shown, so later onResume calls do not show it again.
     */
    private boolean verDialogShown = false;
    public static boolean MSG_ISHYM=false;
    /**
     * Public and static so LoginActivity can read it after login; it is set true when the cart tab
     * is chosen and false when a logged-in user picks another tab.
     */
    public static boolean MSG_Mine_SHOP_LOADING = true;
    public static boolean MSG_Mine_SIGN_ZJ = false;
    private NotificationService notificationService;
    @Override
    public int getLayoutResourceId() {
        return R.layout.base_main;
    }
    @Override
    public int getLoadingFragmentId() {
        return R.id.container_loading;
    }

    @Override
    public int getContainerId() {
        return R.id.frament_container;
    }

    @Override
    public int getRadioGroupId() {
        return R.id.base_main_group;
    }

    @Override
    public int[] getRadioButtonIds() {
        // Buttons, titles and fragments must stay in the same order: index 0 home, 1 map, 2 cart,
        // 3 mine, which the setRadioButtonChecked indexes below rely on.
        return new int[] {R.id.base_main_mainbtn,R.id.base_main_mapbtn,R.id.base_main_shopbtn, R.id.base_main_minebtn};
    }

    @Override
    public String[] getTitleName() {
        return new String[] {"首页","手绘地图","购物车","我的"};
    }

    @Override
    public Class<? extends Fragment>[] getFragments() {
        return new Class[] {SpecialtyFragment.class,MapFragment.class,ShopFragment.class,MineFragment.class};
    }
private Message m=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        try {
            pi=getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setMainActInterface(new MainActInterface() {

            @Override
            public void tabChanged(int rid, int oldId) {
                // Choosing the cart tab posts event 100020 and sets the loading flag whether or
                // not a user is logged in.
                if (rid==R.id.base_main_shopbtn&&rid!=R.id.base_main_minebtn){
                    EventBus.getDefault().post(new EventMsg(100020));
                    MSG_Mine_SHOP_LOADING=true;
                }else {
                    // Logged in here means a stored account with a non-empty SysNo.
                    if (MyApp.getInstance().getSetting().readAccount() != null && StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())){
                        MSG_Mine_SHOP_LOADING = false;
                        if (rid == R.id.base_main_minebtn) {
                            EventBus.getDefault().post(new EventMsg(10007));
                        }
                    }else {
                        // For a guest choosing the mine tab, the previous tab is re-selected by
                        // index (cart 2, map 1, home 0) before LoginActivity opens; coming from
                        // home also logs an analytics event.
                        if (rid == R.id.base_main_minebtn){
                            if (oldId==R.id.base_main_shopbtn){
                                setRadioButtonChecked(2);
                            }else if (oldId==R.id.base_main_mapbtn){
                                setRadioButtonChecked(1);
                            }else if (oldId==R.id.base_main_mainbtn){
                                setRadioButtonChecked(0);
                                MobclickAgent.onEvent(MainActivity.this, "tab_home_click_banner");
                            }

                            if(MyApp.getInstance().getSetting().readAccount() == null||!StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getSysNo())){
                                Intent itLogin = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(itLogin);}
                        }
                    }
                }
            }
        });
        jgInit();

    }


    /**
     * 极光初始化
     */
    private void jgInit(){

        // Push is resumed before tags are set because this method runs again after login events.
        JPushInterface.resumePush(this);
        UserInfo item=MyApp.getInstance().getSetting().readAccount();
        String alias = null;
        Set<String> tags=new HashSet<String>();
        // Guests and accounts with no push tag get the single tag 0 and a null alias; other
        // accounts get their push tag, with their customer ID as alias.
        if (item==null||StringUtil.nullToSpace(item.getPushTag()).equals("")){
            tags.add("0");//未登陆用户tag
        }else {
            tags.add(item.getPushTag());//客户身份tag
            alias=item.getCustomerID();
        }

        JPushInterface.setAliasAndTags(this, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Result 0 means success and 6002 a timeout; every code is only logged, and
                // nothing retries.
                switch (i) {
                    case 0:// 设置tag，alias成功
                        Log.i("======","Set tag and alias success");
                        break;
                    case 6002:// 设置tag，alias超时
                        Log.i("======","Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        Log.i("======","Failed with errorCode = " + i);

                }
            }
        });
        // These are extras from an intent opened by a push; onNewIntent stores newer intents, so
        // later calls read from the latest one.
        String jpushType = getIntent().getStringExtra("type");
        String id = getIntent().getStringExtra("id");
        String c1Sysno = getIntent().getStringExtra("c1Sysno");
        String c2Sysno = getIntent().getStringExtra("c2Sysno");
        String c3Sysno = getIntent().getStringExtra("c3Sysno");
        String manufacturerSysNos = getIntent().getStringExtra("manufacturerSysNos");
        if (jpushType!=null) {
            // Removing type stops the same push from being routed again when jgInit reruns after a
            // login event.
            getIntent().removeExtra("type");
            Contents.getPushActivity(this,jpushType,id,c1Sysno,c2Sysno,c3Sysno,manufacturerSysNos);
        }
    }
    /*****
     * 获取新版本信息
     */
    private void getAppVersionInfo() {
        String url = WebService.GetAppConfigInfo();
        Map<String, Object> map = new HashMap<String, Object>();
        // The sig map uses the key apptype while the sent parameter is AppType.
        map.put("apptype", "1");
        AjaxParams params = new AjaxParams();
        params.put("AppType","1");
        params.put("sig",WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String response, Object... objects) {
                return GsonUtils.getMutileBeanXML(response, new TypeToken<BaseResponse<VerAppConfigEntity>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object response, Object... objects) {
                super.onSuccess(response, objects);
                setIsLoadingAnim(false);
                final BaseResponse<VerAppConfigEntity> result = (BaseResponse<VerAppConfigEntity>) response;
                if (result.isSuccess()) {
                    verAppConfigEntity = result.getData();
                    // The balance flag is stored under the key isBlance_ before any version check.
                    MyApp.getInstance().getSetting().writeIsBlance("isBlance_",verAppConfigEntity.getIsStartBlanceAmt());
                    // The dialog shows only if it has not been shown yet and the server build
                    // number, parsed as an integer, is greater than this app's versionCode; for
                    // example, build 42 against versionCode 41 shows it.
                    if (!verDialogShown&&StringUtil.isNotNull(""+result.getData().getBuild())&&Integer.parseInt(result.getData().getBuild())>pi.versionCode) {
                        final AlertDialog alertDialog = new AlertDialog(MainActivity.this);
                        alertDialog.setTitle("新版本日志");
                        alertDialog.setMessage(result.getData().getTipContent());
                        // Upgrading opens the download URL in WebViewActivity with request code 1,
                        // which onActivityResult checks.
                        alertDialog.setButton2("立即升级", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(MainActivity.this, WebViewActivity.class);
                                it.putExtra("url",result.getData().getDowUrl());
                                startActivityForResult(it,1);
                            }
                        });
                        // Tip type 0 adds a later button; with any other type the dialog offers
                        // only the upgrade button.
                        if (result.getData().getTipType().equals("0"))
                        alertDialog.setButton1("稍后升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // 显示对话框
                        verDialogShown = true;
                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
            }
        });
    }
    /*****
     * 获取Customer 信息
     */
    private void getCustomer() {
        String url = WebService.GetCustomer();
        Map<String, Object> map = new HashMap<String, Object>();
        // No fields are sent besides sig, so the sig is computed from an empty map.
        AjaxParams params = new AjaxParams();
        params.put("sig",WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String response, Object... objects) {
                return GsonUtils.getMutileBeanXML(response, new TypeToken<BaseResponse<UserInfo>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object response, Object... objects) {
                super.onSuccess(response, objects);
                setIsLoadingAnim(false);
                final BaseResponse<UserInfo> result = (BaseResponse<UserInfo>) response;
                // A successful reply stores the returned user; any other reply replaces the stored
                // account with a new, empty UserInfo.
                if (result.isSuccess()) {
                    MyApp.getInstance().getSetting().writeAccount(result.getData());
                }else {
                    MyApp.getInstance().getSetting().writeAccount(new UserInfo());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With tip type 1, coming back from the download page shows the dialog again with only an
        // upgrade button, which opens the page again with code 1.
        if (requestCode == 1 && verAppConfigEntity.getTipType().equals("1")) {
            AlertDialog alertDialog = new AlertDialog(MainActivity.this);
            alertDialog.setTitle("新版本日志");
            alertDialog.setMessage(verAppConfigEntity.getTipContent());
            alertDialog.setButton1("立即升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(MainActivity.this, WebViewActivity.class);
                    it.putExtra("url",verAppConfigEntity.getDowUrl());
                    startActivityForResult(it, 1);
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from login or any other screen
        // refreshes the version info and the stored account.
        getAppVersionInfo();
        getCustomer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMsg msg) {
      Bundle data = msg.data;
        // 10013 switches to the home tab; 10002 (posted by LoginActivity) and 10003 rerun jgInit;
        // 100029 and 100030 pass H5 click data from the event bundle to analytics.
        if (msg.msg == 10013){
            setRadioButtonChecked(0);
        }else if (msg.msg== 10002||msg.msg == 10003){//登陆成功
        jgInit();
        }else if (msg.msg==100029){//h5 点击统计
            MobclickAgent.onEvent(this,data.getString("h5_click"));
        }else if (msg.msg==100030){//h5 banner 统计
            MobclickAgent.onEvent(this,data.getString("h5_baner"),data.getString("SysNo"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later jgInit calls read the extras of the newest intent.
        setIntent(intent);
    }

}
