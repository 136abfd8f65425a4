/*
 * Shows the registration terms. initUI sets the title and starts one signed request whose response
 * fills the text view.
 */
package com.quadevo.net.main.act;

import android.text.Html;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.webservice.WebService;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 注册条款
 * 
 * 
 */
public class RegisterDetailActivity extends AbsSubActivity {
	private TextView txt;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.help_info_deatil;
	}

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected boolean isNavBackGround() {
		return true;
	}

	@Override
	protected void initUI() {
		setTitleText("手礼网注册条款");
		txt = (TextView) findViewById(R.id.help_info_deatil_txt);
		initData();
	}

	private void initData() {
		setIsLoadingAnim(true);
		String url = WebService.GetServiceProvision();
		AjaxParams params = new AjaxParams();
		// Signed over an empty map, since the request carries no other fields.
		params.put("sig", WebService.getSig(new HashMap<String, Object>()));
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
				// The terms text comes from the response's error_msg field and is rendered as
				// HTML; appending an empty string turns a null message into the text "null".
				txt.setText(Html.fromHtml(result.getError_msg() + ""));
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
			}

		});
	}

}
