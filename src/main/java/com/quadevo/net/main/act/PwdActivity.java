/*
 * Sets the password for a fast registration and saves the resulting account. The mobile number and
 * check code arrive as extras of the launching intent. The OK button posts them with the trimmed
 * password to WebService.CustomerFastRegister. On success, the UserInfo in the response is written
 * through MyApp's setting and the activity finishes with result code 10000; a checkbox toggles
 * whether the password is shown.
 */
package com.quadevo.net.main.act;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 设置密码
 */
public class PwdActivity extends AbsSubActivity {

    private CheckBox chb;
    private EditText editPwd;
    private Button btnOk;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.register_set_paw;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("设置密码");
        chb =(CheckBox) findViewById(R.id.register_set_ck);
        editPwd =(EditText) findViewById(R.id.register_set_pwd);
        btnOk =(Button) findViewById(R.id.register_set_btn);

        chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches keep TYPE_CLASS_TEXT, so checking the box only swaps between shown
                // characters and masked dots without changing the keyboard class.
                if(isChecked)
                {
                    editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No client-side check is made before posting; an empty password is sent as is.
                customerFastRegister();
            }
        });
    }

    private void customerFastRegister() {
        setIsLoadingAnim(true);
        String url = WebService.CustomerFastRegister();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("mobile", getIntent().getStringExtra("mobile"));
        // The signature map uses the lowercase keys checkcode and pwd, while the form fields are
        // named checkCode and Pwd; the values are the same.
        map.put("checkcode", getIntent().getStringExtra("checkCode"));
        map.put("pwd", editPwd.getText().toString().trim());
        AjaxParams params = new AjaxParams();
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("checkCode", getIntent().getStringExtra("checkCode"));
        params.put("Pwd", editPwd.getText().toString().trim());
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("login",t);
                // The response is parsed with UserInfo as the data type, so result.getData() holds
                // the new account.
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse<UserInfo>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                setIsLoadingAnim(false);
                BaseResponse<UserInfo> result =(BaseResponse<UserInfo>)t;
                System.out.println(result.getData());
                // The server's message is toasted whether or not the call succeeded; on failure
                // that toast is the only feedback and the activity stays open.
                StringUtil.showToast(result.getError_msg());
                if(result.isSuccess())
                {
                    MyApp.getInstance().getSetting().writeAccount(result.getData());
                    // Returns the launching intent itself, so the caller gets back the mobile and
                    // checkCode extras it passed in, along with code 10000.
                    setResult(10000, getIntent());
                    finish();
                }
            }

            @Override
            public void onFailure(Exception t, Object... o) {
                super.onFailure(t, o);
                // On a network failure only the loading animation is cleared; no message is shown.
                setIsLoadingAnim(false);

            }
        });
    }


    @Override
    protected boolean isNavBackGround() {
        return true;
    }


}
