/*
 * Lets the user set a new password after recovery. initUI takes the GetForgetPwdCodeEntity that
 * RegisterActivity passes once a code is verified. The button validates both fields before
 * changeCustomerPwd posts the entity's customer id with the new password. Success closes the
 * screen; a failure shows a toast.
 */
package com.quadevo.net.main.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.entity.GetForgetPwdCodeEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 重置密码
 * 
 * 
 */
public class ResetPwdActivity extends AbsSubActivity {
	
	private GetForgetPwdCodeEntity getForgetPwdCodeEntity;
	private EditText editNewPwd1, editNewPwd2;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.reset_pwd;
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
		setTitleText("重置密码");
		
		// Put here by RegisterActivity.cellPhoneCodeCheck; changeCustomerPwd reads its customer
		// id, so this screen relies on the extra being present.
		getForgetPwdCodeEntity = (GetForgetPwdCodeEntity) getIntent().getSerializableExtra("getForgetPwdCodeEntity");
		editNewPwd1 = (EditText) findViewById(R.id.edit_new_pwd_1);
		editNewPwd2 = (EditText) findViewById(R.id.edit_new_pwd_2);
		Button btnOk = (Button) findViewById(R.id.edit_pwd_btn);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: the first field must have at
				// least 6 characters after trimming, the second must be non-empty, then both must
				// be equal. Only the lower bound is checked here. E.g. "abc12" fails the length
				// rule, while "abc123" against "abc124" fails the match.
				if (editNewPwd1.getText().toString().trim().equals("") || editNewPwd1.getText().toString().trim().length() < 6) {
					StringUtil.showToast("请输入6-20个英文字母或数字");

				} else if (editNewPwd2.getText().toString().trim().equals("")) {
					StringUtil.showToast("请先再次输入新密码");

				} else if (!editNewPwd1.getText().toString().trim().equals(editNewPwd2.getText().toString().trim())) {
					StringUtil.showToast("输入的新密码不一致");
				} else {
					changeCustomerPwd();
				}
			}
		});

	}
	
	/**
	 * 修改密码
	 */
	private void changeCustomerPwd() {
		setIsLoadingAnim(true);
		String url = WebService.ChangePassword();
		Map<String, Object> map = new HashMap<>();
		// The signature key customerid differs in case from the posted customerId; the password is
		// signed and sent in the same trimmed form.
		map.put("customerid", getForgetPwdCodeEntity.getCustomerID());
		map.put("password", editNewPwd1.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("customerId", getForgetPwdCodeEntity.getCustomerID());
		params.put("password", editNewPwd1.getText().toString().trim());
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				Object obj = GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {
						}.getType());
				return obj;
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				setIsLoadingAnim(false);
				BaseResponse result = (BaseResponse) t;
				if (result.isSuccess()) {
					StringUtil.showToast("密码重置成功");
					ResetPwdActivity.this.finish();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
				// Network failures are turned into a readable message by HsitException and shown
				// as a toast.
				StringUtil.showToast(HsitException.getInstance().dealException(e));
			}

		});
	}

}
