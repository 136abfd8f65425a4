/*
 * Shows a username and password login form, fills it from saved settings and may log in without a
 * tap, then posts the signed credentials to the login endpoint. initUI wires the buttons and
 * decides on auto-login. login() builds the request, and its callback parses the reply off the UI
 * thread. On success it saves cookies, credentials and the user record, and broadcasts event 10002
 * over EventBus. The activity registers on EventBus in initUI, unregisters in onDestroy and closes
 * itself on event 100024; a user with no mobile number is sent to phone verification instead of
 * finishing.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.mine.act.MyHelpActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**登录界面
 */
public class LoginActivity extends AbsSubActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.login;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }
    /**
     * Shared by initUI, the click handler and the login callback, which reads both fields again
     * after the reply so it can save them.
     */
    private EditText editUser,editpwd;
    /**
     * Formats today as yyyyMMdd; it is used both to stamp the last login time and to compare
     * against it, so both sides share one format.
     */
    private SimpleDateFormat sdf;

    @Override
    protected void initUI() {
        setTitleText("登录");
        // Registered here so onEventMainThread can receive the logout event; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        sdf = new SimpleDateFormat("yyyyMMdd");
        Button btnLogin=(Button) this.findViewById(R.id.login_btn);
        TextView txtRegister=(TextView) this.findViewById(R.id.login_register);
        TextView txtSetPwd=(TextView) this.findViewById(R.id.login_set_pwd);
         editUser=(EditText) this.findViewById(R.id.login_username);
         editpwd=(EditText) this.findViewById(R.id.login_pwd);
        // Auto-fill runs only when a saved account record, a username and a password all exist;
        // otherwise the fields stay empty.
        if (MyApp.getInstance().getSetting().readAccount()!=null&&MyApp.getInstance().getSetting().getAdmin()!=null&&MyApp.getInstance().getSetting().getPWD()!=null){
            editUser.setText(MyApp.getInstance().getSetting().getAdmin());
            editpwd.setText(MyApp.getInstance().getSetting().getPWD());
            // Both dates are yyyyMMdd strings parsed as integers and subtracted; login starts
            // without a tap when the difference is under 90, and a null stored time skips it.
            if (MyApp.getInstance().getSetting().readAccount().getLastLoginTime()!=null&&Integer.parseInt(sdf.format(new Date()))-Integer.parseInt(MyApp.getInstance().getSetting().readAccount().getLastLoginTime())<90) //当前时间小于准备重新登录时间 允许自动登陆
                login();
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtil.isNotNull(editUser.getText().toString())){//用户名非空判断
                    StringUtil.showToast("用户名不能为空");
                }else if (!StringUtil.isNotNull(editpwd.getText().toString())){//密码非空判断
                    StringUtil.showToast("密码不能为空");
                }else{
                    login();
                }

            }
        });
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
                // The same RegisterActivity serves both links; the extra 1001 here and 1002 below
                // picks its mode.
                it.putExtra("type", 1001);
                startActivity(it);

            }
        });
        txtSetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
                it.putExtra("type", 1002);
                startActivity(it);

            }
        });
        initRightNavButton(-1, "帮助", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(LoginActivity.this, MyHelpActivity.class);
                startActivity(it);
            }
        },true);
    }
    //登录接口
    private void login(){
        // Shows the loading animation; both onSuccess and onFailure below turn it off again.
        setIsLoadingAnim(true);
        String url= WebService.Login();
        // The map holds the same trimmed fields as the request params and is used only to compute
        // the sig value, so a field added to one must be added to the other.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("username", editUser.getText().toString().trim());
        map.put("password",editpwd.getText().toString().trim());
        AjaxParams params = new AjaxParams();
        params.put("username", editUser.getText().toString().trim());
        params.put("password", editpwd.getText().toString().trim());
        params.put("sig", WebService.getSig(map));
        fh.post(url,params,new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String response, Object... objects) {
                LogUtil.d("login", response);
                // Parsing happens in the background callback, and its return value is what
                // onSuccess receives as response.
                return GsonUtils.getMutileBeanXML(response, new TypeToken<BaseResponse<UserInfo>>(){}.getType());
            }

            @Override
            public void onSuccess(Object response, Object... objects) {
                super.onSuccess(response, objects);
              BaseResponse<UserInfo> result=  (BaseResponse<UserInfo>)response;
                setIsLoadingAnim(false);
                if(result.isSuccess()){//请求成功
                    // Saves the HTTP client's cookie store (taken from dh) and the trimmed
                    // credentials, then calls synCookies with this activity.
                    MyApp.getInstance().getSetting().setCookieStore(dh.getCookieStore());
                    MyApp.getInstance().getSetting().setAdmin(editUser.getText().toString().trim(),editpwd.getText().toString().trim());
                    StringUtil.synCookies(LoginActivity.this);
                    // Stamps today's yyyyMMdd on the user record before it is saved or handed on;
                    // this is the value the auto-login check in initUI reads later.
                    result.getData().setLastLoginTime(sdf.format(new Date()));
                    if (StringUtil.isNotNull(result.getData().getESBMobile())){//手机号验证
                        StringUtil.showToast("登录成功");
                        MyApp.getInstance().getSetting().writeAccount(result.getData());//登录用户信息
                        // Event 10002 is handled by MainActivity, which reruns push registration;
                        // 100020 is posted only while MSG_Mine_SHOP_LOADING is set.
                        EventBus.getDefault().post(new EventMsg(10002));
                        if (MainActivity.MSG_Mine_SHOP_LOADING) {
                            EventBus.getDefault().post(new EventMsg(100020));
                        }
                        // Result code 100 returns the starting intent to the caller before this
                        // screen closes.
                        setResult(100,getIntent());
                        finish();
                    }else {
                        // Without a mobile number the account is not written and this activity
                        // stays open; the user record goes to PhoneVerificationActivity as an
                        // extra.
                        Intent it = new Intent(LoginActivity.this, PhoneVerificationActivity.class);
                        it.putExtra("result", result.getData());
                        startActivity(it);
                    }

                }else{
                    // The server's error message is appended to the login prefix.
                    StringUtil.showToast("登录"+result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                StringUtil.showToast("登录："+ HsitException.getInstance().dealException(e));
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMsg msg) {
        // Event 100024 closes this screen.
        if (msg.msg== 100024){//退出登陆
            finish();
        }
    }

    @Override
    protected boolean isNavBackGround() {
        return true;
    }
}
