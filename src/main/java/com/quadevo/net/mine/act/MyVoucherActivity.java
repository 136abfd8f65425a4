/*
 * Redeems a pickup voucher by its number and password. initUI picks the explanation text from the
 * intent extra "name" and puts the submit button behind blank checks and a confirm dialog. save
 * then posts both values with a signature built from them and, on success, closes with result code
 * 10000.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyVoucherActivity extends AbsSubActivity {

    /**
     * editName holds the voucher number and editPwd its password; both are read again in save.
     */
    private EditText editName, editPwd;
    
    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_voucher;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("礼券兑换");
        editName = (EditText) findViewById(R.id.mine_voucher_editname);
        editPwd = (EditText) findViewById(R.id.mine_voucher_editpwd);
        TextView txtRemark = (TextView) findViewById(R.id.mine_voucher_remark);
        // The extra "name" chooses the explanation text. One value gets the points text, which
        // states 100 points per 1 yuan, so a 100-yuan voucher becomes 10000 points. Any other
        // value gets the account-balance text.
        if(getIntent().getStringExtra("name").equals("积分兑换")){
            txtRemark.setText("\n\n\n兑换说明：\n1、尊享提货单可以转换为等值积分，1元=100积分。例，尊享提货单面额100元，将等值转换为10000积分。转换积分及时生效。\n2、尊享提货单只能在1个订单中使用1次，不找零，转换为积分后，可以在不同订单中多次使用。\n3、尊享提货单转换的积分可以在订单结算时抵扣现金，100积分=1元。\n4、未消费的积分由系统定期自动清零，积分清理时间为每年3月31日。例，2016年生效且未使用的积分将于2018年3月31日清零。详见帮助中心 。");
        }else{
            txtRemark.setText("\n\n\n兑换说明：\n1、尊享提货单可以转换为等值账户余额，转换余额即时生效。\n2、尊享提货单只能在1个订单中使用1次，不找零，转换为余额后，可以在不同订单中多次使用。");
        }
        
        
        
        Button btnSubmit = (Button) findViewById(R.id.mine_voucher_submit);
        
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before the password; a value that is blank after trimming
                // shows its message and nothing is sent.
                if (!StringUtil.isNotNull(editName.getText().toString().trim())) {
                    StringUtil.showToast("提货单券号不能为空");
                    return;
                }else if (!StringUtil.isNotNull(editPwd.getText().toString().trim())) {
                    StringUtil.showToast("提货单密码不能为空");
                    return;
                }else{
                    final AlertDialog alertDialog = new AlertDialog(MyVoucherActivity.this);
                    alertDialog.setMessage("是否兑换?");
                    alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	alertDialog.dismiss();
                            save();
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }
    
    /**
     * The same untrimmed code and password go into both the signature map and the posted
     * parameters, so the sig covers exactly the values sent.
     */
    private void save() {
      setIsLoadingAnim(true);
      String url = WebService.RecordUseFliportCardInfo();
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("code", editName.getText().toString());
      map.put("pwd", editPwd.getText().toString());

      AjaxParams params = new AjaxParams();
      params.put("code", editName.getText().toString());
      params.put("pwd", editPwd.getText().toString());
      params.put("sig", WebService.getSig(map));
      fh.post(url, params, new AjaxCallBack<String>() {
          @Override
          public Object onSuccessInBackground(String t, Object... o) {
              LogUtil.d("RecordUseFliportCardInfo", t);
              // Parses the raw reply into a BaseResponse, which onSuccess receives as its
              // argument.
              return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
              }.getType());
          }

          @Override
          public void onSuccess(Object t, Object... o) {
              super.onSuccess(t, o);
              BaseResponse result = (BaseResponse) t;
              setIsLoadingAnim(false);
              if (result.isSuccess()) {
                  // Returns the unchanged starting intent with code 10000; if the server reports
                  // failure, the screen instead stays open for another try.
                  setResult(10000, getIntent());
                  finish();
                  StringUtil.showToast("兑换成功");
              } else {
                  StringUtil.showToast(result.getError_msg());
              }
          }

          @Override
          public void onFailure(Exception e, Object... o) {
              super.onFailure(e, o);
              setIsLoadingAnim(false);
              // Request exceptions are converted into a message by HsitException and shown after
              // the loading indicator is stopped.
              StringUtil.showToast(HsitException.getInstance().dealException(e));
          }
      });
    }
    
   
}
