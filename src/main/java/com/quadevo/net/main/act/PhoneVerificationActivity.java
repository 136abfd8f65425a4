/*
 * Verifies a phone number by SMS code and binds it to the stored account. Tapping the code button
 * posts the number to WebService.GetESBVerify. On success, a worker thread counts Count_Num down
 * once per second and posts TIME messages to handler, which redraws the button on the thread that
 * created it. Tapping the confirm button posts the number and code to WebService.ESBBind. On
 * success, the UserInfo passed in the launching intent under "result" gets the confirmed phone and
 * is written back through MyApp's setting, and EventBus messages are posted before the activity
 * finishes; onDestroy stops the countdown.
 */
package com.quadevo.net.main.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 手机验证
 */
public class PhoneVerificationActivity extends AbsSubActivity{

    private Button btnCode;
    private EditText editPhone,editCode;
    /**
     * Seconds left in the resend countdown; the timer thread decrements it, handler reads it on
     * the UI side, and it is reset to DELAY_TIME each time a code is sent.
     */
    private int Count_Num = 60;
    private static final int DELAY_TIME = 60;
    /**
     * Used as the Message.what code for countdown ticks, not as a delay; the timer thread sleeps a
     * literal 1000 ms.
     */
    private static final int TIME = 1000;
    public static final int TYPE_REGISTER = 1001;
    /**
     * The TYPE_ constants are consecutive: TYPE_PASSWORD is 1002 and TYPE_PHONE is 1003.
     */
    public static final int TYPE_PASSWORD = TYPE_REGISTER+1;
    public static final int TYPE_PHONE = TYPE_PASSWORD+1;
    /**
     * True while a verify-code request is in flight, so repeated taps send only one request; it is
     * cleared in both onSuccess and onFailure of GetESBVerify.
     */
    private boolean isLoading =false;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.phone_verification;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("手机验证");
        editPhone = (EditText) findViewById(R.id.verification_phone);
        editCode = (EditText)findViewById(R.id.verification_code);
        btnCode = (Button)findViewById(R.id.verification_code_btn);
        Button btnOk = (Button) findViewById(R.id.verification_btn);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before any request is made when the phone field fails
                // StringUtil.isNotNull.
                if (!StringUtil.isNotNull(editPhone.getText().toString())) {
                    StringUtil.showToast("请先输入手机号");
                    return;
                }
                if (!isLoading) {
                    isLoading = true;
                    GetESBVerify();

                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code field is checked here; the phone number is read again inside
                // ESBBind.
                if (!StringUtil.isNotNull(editCode.getText().toString())) {
                    StringUtil.showToast("请先获取验证码");
                    return;
                }
                ESBBind();
            }
        });
    }

    private void ESBBind() {
        setIsLoadingAnim(true);
        String url = WebService.ESBBind();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("mobile", editPhone.getText().toString().trim());
        map.put("code", editCode.getText().toString().trim());
        AjaxParams params = new AjaxParams();
        params.put("mobile", editPhone.getText().toString().trim());
        params.put("code", editCode.getText().toString().trim());
        // The signature is computed from a map holding the same trimmed mobile and code values
        // that are sent in the form.
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("ESBBind",t);
                // Parses the raw response into a BaseResponse, which onSuccess receives as t and
                // casts back.
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                setIsLoadingAnim(false);
                BaseResponse result =(BaseResponse)t;

                if(result.isSuccess())
                {
                    // Requires the launching intent to carry a UserInfo under the key result. The
                    // bound phone is read from the field again at this point, so it reflects any
                    // edit made after the code was sent.
                    userInfo =(UserInfo) getIntent().getSerializableExtra("result");
                    userInfo.setConfirmPhone(editPhone.getText().toString().trim());
                    MyApp.getInstance().getSetting().writeAccount(userInfo);
                    EventBus.getDefault().post(new EventMsg(100024));
                    EventBus.getDefault().post(new EventMsg(10002));
                    // Event 100020 is posted only while MainActivity.MSG_Mine_SHOP_LOADING is set,
                    // whereas 100024 and 10002 are posted unconditionally.
                    if(MainActivity.MSG_Mine_SHOP_LOADING)
                    {
                        EventBus.getDefault().post(new EventMsg(100020));
                    }
                    StringUtil.showToast("翔会会员绑定成功");
                    finish();

                }
                else
                {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception t, Object... o) {
                super.onFailure(t, o);
                setIsLoadingAnim(false);

            }
        });
    }

    private void GetESBVerify() {
        setIsLoadingAnim(true);
        String url = WebService.GetESBVerify();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("mobile", editPhone.getText().toString().trim());
        AjaxParams params = new AjaxParams();
        // The signature map keys the number as mobile, while the posted form field is named
        // Mobile.
        params.put("Mobile", editPhone.getText().toString().trim());
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("GetESBVerify",t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                // Cleared before the result is checked, so a rejected request lets the user tap
                // again.
                isLoading = false;
                setIsLoadingAnim(false);
                BaseResponse result =(BaseResponse)t;

                if(!result.isSuccess())
                {
                    StringUtil.showToast(result.getError_msg());
                }
                else
                {

                    StringUtil.showToast("验证码发送成功");
                    // Starts the countdown: the button is disabled and greyed, shows 60秒 right
                    // away, and the new thread takes over updating it. The button stays disabled
                    // until Count_Num reaches 0, which also blocks new requests during that time.
                    Count_Num = DELAY_TIME;
                    btnCode.setEnabled(false);
                    btnCode.setBackgroundColor(getResources().getColor(R.color.gray_a));
                    btnCode.setText(Count_Num + "秒");
                    timeThread = new Thread(new timeRunable());
                    timeThread.start();
                    StringUtil.showToast(result.getError_msg());

                }
            }

            @Override
            public void onFailure(Exception t, Object... o) {
                super.onFailure(t, o);
                setIsLoadingAnim(false);
                isLoading = false;
            }
        });
    }

    private Thread timeThread;
    /**
     * Created on the activity's main thread, so handleMessage runs there and may touch btnCode;
     * the timer thread only posts messages to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME:
                    // At 0 the button is re-enabled and its selector background restored;
                    // otherwise it shows the remaining seconds, e.g. 59秒 after the first tick.
                    if (Count_Num <= 0) {
                        btnCode.setEnabled(true);
                        btnCode.setText("重新获取");
                        btnCode.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.select_btn));
                    } else {
                        btnCode.setText(Count_Num + "秒");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected boolean isNavBackGround() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            // Interrupting wakes the sleep in timeRunable, whose catch block returns and ends the
            // loop.
            timeThread.interrupt();
        }
        // Drops ticks already queued, so handleMessage does not update the button after the
        // activity is gone.
        handler.removeMessages(TIME);
        super.onDestroy();
    }
    /**
     * Ticks once per second until Count_Num reaches 0. Starting from 60, it posts 60 messages, and
     * the last one shows 0 and re-enables the button. An interrupt ends the loop.
     */
    public class timeRunable implements Runnable {
        @Override
        public void run() {
            while (Count_Num > 0) {
                try {
                    // The sleep comes before the decrement, so the first tick arrives one second
                    // after start with Count_Num already at 59.
                    Thread.sleep(1000);
                    Count_Num --;
                    Message msg = handler.obtainMessage();
                    msg.what = TIME;
                    msg.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
