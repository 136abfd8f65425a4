/*
 * Lets the user enter a coupon password, sends it with the "car" intent extra to the coupon
 * endpoint, and on success returns the server's order confirmation data to the caller as JSON. The
 * button handler checks the input and then calls useCoupon. That method starts the loading
 * animation and posts the request. Its callback parses the reply off the main thread, then
 * onSuccess or onFailure stops the animation and updates the screen.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.main.entity.GetOrderConfirmInfoEntity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddCouponActivity extends AbsSubActivity {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.add_coupon;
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
		setTitleText("添加优惠券");

		final EditText editText = (EditText) findViewById(R.id.add_coupon_pwd);

		Button btn = (Button) findViewById(R.id.add_coupon_ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before the check, so a blank or whitespace-only password is
				// rejected without sending a request.
				if (!StringUtil.isNotNull(editText.getText().toString().trim())) {
					StringUtil.showToast("请输入优惠券密码");
				} else {
					// 执行保存
					useCoupon(editText.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * 使用优惠券
	 */
	private void useCoupon(String couponcode) {
		setIsLoadingAnim(true);

		String url = WebService.UseCoupon();
		// This map is used only to compute the sig parameter; the posted params are built
		// separately alongside it.
		Map<String, Object> map = new HashMap<>();
		map.put("couponcode", couponcode);
		map.put("car", getIntent().getStringExtra("car"));

		AjaxParams params = new AjaxParams();
		params.put("couponCode", couponcode);
		params.put("car", getIntent().getStringExtra("car"));
		params.put("sig", WebService.getSig(map));

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public Object onSuccessInBackground(String t, Object... objects) {
				LogUtil.d("login", t);
				Type type = new TypeToken<BaseResponse<GetOrderConfirmInfoEntity>>() {
				}.getType();
				// Runs in the background; the parsed BaseResponse it returns is the object handed
				// to onSuccess.
				return GsonUtils.getMutileBeanXML(t, type);
			}

			@Override
			public void onSuccess(Object t, Object... objects) {
				super.onSuccess(t, objects);
				setIsLoadingAnim(false);
				BaseResponse<GetOrderConfirmInfoEntity> result = (BaseResponse<GetOrderConfirmInfoEntity>) t;
				// The error message is shown whenever one is present, whatever the success flag. A
				// failed response therefore only shows this toast and leaves the screen open.
				if (StringUtil.isNotNull(result.getError_msg())) {
					StringUtil.showToast(result.getError_msg());
				}
				if (result.isSuccess()) {
					Intent it = getIntent();
					// The caller's own intent is reused as the result, with the returned data
					// serialized back to JSON under couponInfo and result code 1000.
					it.putExtra("couponInfo", GsonUtils.toJson(result.getData()));
					setResult(1000, it);

					StringUtil.showToast("添加优惠券成功");
					finish();
				}
			}

			@Override
			public void onFailure(Exception t, Object... objects) {
				super.onFailure(t, objects);
				setIsLoadingAnim(false);
				StringUtil.showToast(HsitException.getInstance().dealException(t));
			}
		});
	}
}
