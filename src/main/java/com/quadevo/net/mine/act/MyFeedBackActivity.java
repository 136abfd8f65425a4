/*
 * Collects a feedback message with a subject picked from a server-supplied list and posts it to
 * the server. initData requests the subject list and, on success, builds stringPopupWindow, whose
 * selection callback writes the chosen subject into txtModule. The submit button checks the text
 * and subject, asks for confirmation, then calls addFeedBack. addFeedBack sends the same fields
 * twice: nested under "feedback" in the map used for the signature, and as a JSON body with
 * capitalised keys. A successful reply closes the screen, and an error reply leaves it open with a
 * toast.
 */
package com.quadevo.net.mine.act;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.StringPopupWindow;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyFeedBackActivity extends AbsSubActivity {
    /**
     * Stays null until the subject list request succeeds, so the picker cannot open before then or
     * after a failed load.
     */
    private StringPopupWindow stringPopupWindow;

    private View moduleLayout;
    private TextView txtModule;
    private EditText editFeedBack;
    private EditText editOrder;
    private Button btnOK;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_feed_back;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("我的反馈");

        moduleLayout = findViewById(R.id.feed_back_module_layout);
        txtModule = (TextView) findViewById(R.id.feed_back_module_txt);
        editFeedBack = (EditText) findViewById(R.id.feed_back_edit);
        editOrder = (EditText) findViewById(R.id.feed_back_ordercode);
        btnOK = (Button) findViewById(R.id.feed_back_submit);
        // Submission only starts after both checks pass and the user confirms in the dialog.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback text is checked first, so with both fields empty only the
                // empty-text toast shows; the subject check passes only once the picker has
                // replaced the prompt text in txtModule.
                if (!StringUtil.isNotNull(editFeedBack.getText().toString().trim())) {
                    StringUtil.showToast("反馈意见不能为空");
                } else if (StringUtil.nullToSpace(txtModule.getText().toString().trim()).equals("请选择反馈类型")) {
                    StringUtil.showToast("请选择反馈类型");
                } else {
                    // Nothing is sent unless the second dialog button is pressed; the dialog is
                    // dismissed before the request starts.
                    final AlertDialog alertDialog = new AlertDialog(MyFeedBackActivity.this);
                    alertDialog.setMessage("是否提交？");
                    alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            addFeedBack();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        moduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check ignores taps made while the subject list is still loading or
                // after it failed to load.
                if (stringPopupWindow != null) {
                    // The popup is shown at the bottom, centred horizontally, through the submit
                    // button's window.
                    stringPopupWindow.showAtLocation((View) findViewById(R.id.feed_back_submit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        initData();
    }

    private void initData() {
        // The signature is computed over an empty map because this request carries no other
        // fields.
        String url = WebService.GetFeedBackSubject();
        AjaxParams params = new AjaxParams();
        Map<String, Object> sigParams = new HashMap<>();
        params.put("sig", WebService.getSig(sigParams));
        // Uses the shared HTTP client held by the app settings rather than an inherited field.
        MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String data, Object... values) {
                LogUtil.d("login", data);
                // Parsing runs in the background callback, and its return value arrives in
                // onSuccess as t.
                return GsonUtils.getMutileBeanXML(data, new TypeToken<BaseResponse<List<String>>>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... values) {
                super.onSuccess(t, values);
                BaseResponse<List<String>> result = (BaseResponse<List<String>>) t;
                if (result.isSuccess()) {
                    // The list is copied into an array because StringPopupWindow takes a String[];
                    // an empty list gives an empty picker.
                    String[] dataList = new String[result.getData().size()];
                    for (int i = 0; i < result.getData().size(); i++) {
                        dataList[i] = result.getData().get(i);
                    }
                    stringPopupWindow = new StringPopupWindow(MyFeedBackActivity.this, new StringPopupWindow.FullTimeInterface() {
                        @Override
                        public void getSelectedFullTime(final String selectCount) {
                            // The chosen subject goes into txtModule, which the submit check and
                            // addFeedBack both read.
                            txtModule.setText(selectCount);
                        }
                    }, 0, dataList);
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... values) {
                // Failure only calls the parent handler: no toast is shown and stringPopupWindow
                // stays null.
                super.onFailure(e, values);
            }

        });
    }

    private void addFeedBack() {
        String url = WebService.AddFeedBack();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> sigParams = new HashMap<String, Object>();
        Map<String, Object> feedBackParams = new HashMap<String, Object>();

        // The phone field falls back in order: confirmed phone, then phone, then customer ID,
        // taking the first non-empty value.
        String phone;
        if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getConfirmPhone())) {
            phone = MyApp.getInstance().getSetting().readAccount().getConfirmPhone();
        } else if (StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getPhone())) {
            phone = MyApp.getInstance().getSetting().readAccount().getPhone();
        } else {
            phone = MyApp.getInstance().getSetting().readAccount().getCustomerID();
        }
        // The subject is sent untrimmed while the order code and suggestion are trimmed; the body
        // map below uses the same values in the same form.
        feedBackParams.put("subject", txtModule.getText().toString());
        feedBackParams.put("soid", editOrder.getText().toString().trim());
        feedBackParams.put("suggest", editFeedBack.getText().toString().trim());
        feedBackParams.put("phone", phone);
        // Combines OS release and model with an underscore, e.g. release "11" and model "ABC" give
        // "11_ABC".
        feedBackParams.put("othernote", Build.VERSION.RELEASE + "_" + Build.MODEL);
        // The signature is computed over the lowercase-keyed fields nested under "feedback", not
        // over the request body.
        sigParams.put("feedback", feedBackParams);

        AjaxParams params = new AjaxParams();

        map.put("Subject", txtModule.getText().toString());
        map.put("Suggest", editFeedBack.getText().toString().trim());
        map.put("SoId", editOrder.getText().toString().trim());
        map.put("Phone", phone);
        map.put("OtherNote", Build.VERSION.RELEASE + "_" + Build.MODEL);
        // The body sends the fields as one JSON string under "feedBack", with capitalised keys.
        params.put("feedBack", GsonUtils.toJson(map));
        params.put("sig", WebService.getSig(sigParams));
        MyApp.getInstance().getSetting().fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String data, Object... values) {
                LogUtil.d("login", data);
                // The raw BaseResponse type is used because this reply carries only a status and
                // error message.
                return GsonUtils.getMutileBeanXML(data, new TypeToken<BaseResponse>() {
                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... values) {
                super.onSuccess(t, values);
                BaseResponse result = (BaseResponse) t;
                if (result.isSuccess()) {
                    StringUtil.showToast("反馈成功");
                    // The screen closes only on success; on an error reply the input stays so the
                    // user can submit again.
                    finish();
                } else {
                    StringUtil.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(Exception e, Object... values) {
                super.onFailure(e, values);
            }

        });
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
