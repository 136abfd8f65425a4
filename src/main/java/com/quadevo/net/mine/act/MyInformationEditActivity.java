/*
 * Lets the user either rename their nickname or type a free-text order-cancel reason, depending on
 * the "type" extra read in initUI. In nickname mode, submit sends an update request only when the
 * trimmed text differs from the original "name" extra. On success it stores the new nickname in
 * the saved account, posts an EventBus message and finishes. In cancel-reason mode, submit makes
 * no network call: it posts the typed note in a Bundle over EventBus and finishes at once.
 */
package com.quadevo.net.mine.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 编辑资料 修改用户名
 */
public class MyInformationEditActivity extends AbsSubActivity {
    /**
     * initUI checks the "type" extra against these two values; any other value, including the
     * default 0 when the extra is missing, leaves the submit button without a click listener.
     */
    public static final int TYPE_NAME = 1001;
    public static final int TYPE_ORDER_CANCLE = 1002;
    private EditText mEdit;

    /**
     * Holds the same text that initOrderCancle compares the "name" extra against to choose which
     * event code to post.
     */
    public static String TYPE_ORDER_NAME_CANCLE = "DD";

    /**
     * 修改前的昵称
     */
    private String source = "";

    /**
     * 获取之前界面传过来的数据
     */
    private int type;

    @Override
    protected int getLayoutResourceId() {

        return R.layout.mine_info_edit;
    }

    @Override
    protected boolean getHideNavLayout() {

        return false;
    }

    @Override
    protected void initUI() {

        mEdit = (EditText) findViewById(R.id.my_information_edit);

        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_NAME) {
            initUserName();
        } else if (type == TYPE_ORDER_CANCLE) {
            initOrderCancle();
        }
    }

    private void initUserName() {

        mEdit.setHint("昵称");
        setTitleText("修改昵称");
        // If the "name" extra is absent this is null, and editUserName then treats any input as a
        // change and sends it.
        source = getIntent().getStringExtra("name");
        mEdit.setText(source);

        findViewById(R.id.my_information_submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        editUserName();
                    }
                });
    }

    private void initOrderCancle() {

        mEdit.setHint("请说明其他原因");
        setTitleText("其他");
        findViewById(R.id.my_information_submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // The note is passed as typed, not trimmed, and may be empty.
                        bundle.putString("note", mEdit.getText().toString());
                        // A "name" of "DD" posts event 10011 with a "flag" of "1"; any other name
                        // posts event 10018 without a flag.
                        if (getIntent().getStringExtra("name").equals("DD")) {
                            bundle.putString("flag", "1");
                            EventBus.getDefault().post(new EventMsg(10011, bundle));
                        } else {
                            EventBus.getDefault().post(new EventMsg(10018, bundle));
                        }

                        // The reason reaches the receiver only through the EventBus post, not
                        // through an activity result.
                        finish();
                    }
                });
    }

    private void editUserName() {

        // Compares the trimmed input with the original, so a source of "Tom" and an input of " Tom
        // " count as unchanged and only show the toast.
        if (source == null || !source.equals(mEdit.getText().toString().trim())) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> maps = new HashMap<String, Object>();
            // Both onSuccess and onFailure switch the loading animation off again.
            setIsLoadingAnim(true);
            String url = WebService.UpdateCustomer();
            map.put("NickName", mEdit.getText().toString().trim());
            // The signature is computed from the toJsonMapList form under "customer", while the
            // request itself carries the toJson form; both come from the same single NickName
            // entry.
            maps.put("customer", GsonUtils.toJsonMapList(map));
            AjaxParams params = new AjaxParams();
            params.put("customer", GsonUtils.toJson(map));
            params.put("sig", WebService.getSig(maps));
            fh.get(url, params, new AjaxCallBack<String>() {
                @Override
                public Object onSuccessInBackground(String t, Object... objects) {

                    Log.d("MyUserInfo", t);
                    return GsonUtils.getMutileBeanXML(t,
                            new TypeToken<BaseResponse>() {
                            }.getType());
                }

                @Override
                public void onSuccess(Object t, Object... objects) {

                    BaseResponse result = (BaseResponse) t;
                    setIsLoadingAnim(false);
                    if (result.isSuccess()) {
                        // Reads the edit text again when the response arrives and persists it with
                        // writeAccount, so the stored account matches the server.
                        userInfo.setNickName(mEdit.getText().toString().trim());
                        MyApp.getInstance().getSetting().writeAccount(userInfo);
                        StringUtil.showToast("修改成功");
                        // Returns result code 10000 with the launching intent, and also posts
                        // event 10004 for other listeners.
                        setResult(10000, getIntent());
                        EventBus.getDefault()
                                .post(new EventMsg(10004));
                        finish();
                    } else {
                        StringUtil.showToast(result.getError_msg());
                    }

                }

                @Override
                public void onFailure(Exception e, Object... objects) {

                    StringUtil.showToast(HsitException.getInstance()
                            .dealException(e));
                    setIsLoadingAnim(false);
                }
            });
        } else {
            StringUtil.showToast("没有修改，无需保存");
        }
    }

    @Override
    protected boolean isNavBackGround() {

        return false;
    }

}
