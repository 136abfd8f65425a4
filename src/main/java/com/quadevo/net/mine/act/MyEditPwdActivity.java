/*
 * Lets the user change their password. The button handler checks the three inputs in order and
 * shows the first failing check as a toast. Only when every check passes does it call
 * changeCustomerPwd, which posts the trimmed old and new passwords with a signature computed over
 * them. On success the screen closes, and server or network errors are shown as toasts.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 修改密码
 */
public class MyEditPwdActivity extends AbsSubActivity {

	private EditText editOldPwd;
	private EditText editNewPwd1;
	private EditText editNewPwd2;

	@Override
	protected int getLayoutResourceId() {

		return R.layout.mine_edit_password;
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

		// 设置标题栏
		setTitleText("修改密码");

		editOldPwd = (EditText) findViewById(R.id.edit_old_pwd);
		editNewPwd1 = (EditText) findViewById(R.id.edit_new_pwd_1);
		editNewPwd2 = (EditText) findViewById(R.id.edit_new_pwd_2);
		Button btnOk = (Button) findViewById(R.id.edit_pwd_btn);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure, all on trimmed text. For
				// example, old "x", new "abc12", confirm "abc12" fails the length check, because 5
				// is less than 6.
				if (editOldPwd.getText().toString().trim().equals("")) {
					StringUtil.showToast("请先输入旧密码");
				} else if (editNewPwd1.getText().toString().trim().equals("")
						|| editNewPwd1.getText().toString().trim().length() < 6) {
					StringUtil.showToast("新密码请输入6-20位的字母或数字");
				} else if (editNewPwd2.getText().toString().trim().equals("")) {
					StringUtil.showToast("请先再次输入新密码");
				} else if (!editNewPwd1.getText().toString().trim()
						.equals(editNewPwd2.getText().toString().trim())) {
					StringUtil.showToast("输入的新密码不一致");
				} else {
					changeCustomerPwd();
				}
			}
		});

	}

	/*
	 * 修改密码
	 */
	private void changeCustomerPwd() {

		setIsLoadingAnim(true);

		String url = WebService.ChangeCustomerPwd();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The signature map uses lowercase keys, oldpwd and newpwd, while the posted fields below
		// use oldPwd and newPwd. Both hold the same trimmed values.
		paramsMap.put("oldpwd", editOldPwd.getText().toString().trim());
		paramsMap.put("newpwd", editNewPwd1.getText().toString().trim());

		AjaxParams params = new AjaxParams();
		params.put("oldPwd", editOldPwd.getText().toString().trim());
		params.put("newPwd", editNewPwd1.getText().toString().trim());
		params.put("sig", WebService.getSig(paramsMap));

		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {

				LogUtil.d("login", t);
				String strJson = t;
				// The response is parsed as a plain BaseResponse, since only the success flag and
				// the error message are read.
				return GsonUtils.getMutileBeanXML(strJson,
						new TypeToken<BaseResponse>() {
						}.getType());
			}

			@Override
			public void onSuccess(Object t, Object... o) {

				super.onSuccess(t, o);

				setIsLoadingAnim(false);
				BaseResponse result = (BaseResponse) t;

				if (result.isSuccess()) {
					// The screen closes first and the success toast is shown afterwards. A server
					// rejection keeps the screen open and shows its error message.
					finish();
					StringUtil.showToast("密码修改成功");
				} else {

					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {

				super.onFailure(e, o);

				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(
						e));
			}

		});
	}

}
