/*
 * Drives one phone-plus-SMS-code screen in three modes, chosen by the int "type" extra: quick
 * registration, password recovery and phone binding. The code button sends the phone number into
 * the request chain for the current mode. On success, a background countdown thread posts one
 * message per second, and the main-thread handler turns each into button text until it enables the
 * button again. The confirm button does one of three things: hands phone and code to PwdActivity,
 * verifies the code and opens ResetPwdActivity with the server's entity, or binds the phone to the
 * stored account. Each request is signed with WebService.getSig over a map built alongside the
 * posted parameters.
 */
package com.quadevo.net.main.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.entity.GetForgetPwdCodeEntity;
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
 * 快速注册
 * 
 * 
 */
public class RegisterActivity extends AbsSubActivity {
	/** 快速注册 */
	public static final int TYPE_REGISTER = 1001;
	/** 找回密码 */
	public static final int TYPE_PASSWORD = 1002;
	/** 手机绑定 */
	public static final int TYPE_PHONE = 1003;
	private EditText editPhone, editCode;
	private Button btnCode;
	/**
	 * Set when a code request starts and cleared in its success or failure callback, so repeated
	 * taps cannot start a second request while one is pending.
	 */
	private boolean isLoading;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.register;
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
		EventBus.getDefault().register(this);
		CheckBox tkCk = (CheckBox) findViewById(R.id.register_tk_ck);
		TextView tkTxt = (TextView) findViewById(R.id.register_tk);
		editPhone = (EditText) findViewById(R.id.register_phone);
		editCode = (EditText) findViewById(R.id.register_code);
		btnCode = (Button) findViewById(R.id.register_code_btn);
		Button btnOk = (Button) findViewById(R.id.register_btn);

		// The type extra defaults to 0, which matches no mode; then the title and button text stay
		// as the layout sets them and neither button starts a request. Only registration shows the
		// terms row.
		if (TYPE_REGISTER == getIntent().getIntExtra("type", 0)) {
			findViewById(R.id.register_tk_layout).setVisibility(View.VISIBLE);
			setTitleText("快速注册");
		} else if (TYPE_PASSWORD == getIntent().getIntExtra("type", 0)) {
			findViewById(R.id.register_tk_layout).setVisibility(View.GONE);
			setTitleText("找回密码");
		} else if (TYPE_PHONE == getIntent().getIntExtra("type", 0)) {
			findViewById(R.id.register_tk_layout).setVisibility(View.GONE);

			// isUpdate only changes the wording: false for a first binding, true for changing a
			// bound phone; both use the same bind request.
			if (!getIntent().getBooleanExtra("isUpdate", false)) {
				setTitleText("手机绑定");
				btnOk.setText("确认绑定");
			} else {
				setTitleText("修改绑定手机");
				btnOk.setText("确认修改");
			}
		}
		tkTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(RegisterActivity.this,
						RegisterDetailActivity.class);
				startActivity(it);
			}
		});
		btnCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty phone stops here with a toast; no format check of the number is made on
				// this side.
				if (!StringUtil.isNotNull(editPhone.getText().toString())) {
					StringUtil.showToast("请先输入手机号");
				} else {
					// Once a code is sent the countdown disables the button, so even after
					// isLoading is cleared a new tap is blocked until the count reaches zero.
					if (!isLoading) {
						isLoading = true;
						if (TYPE_REGISTER == getIntent().getIntExtra("type", 0)) {
							// 快速注册的验证码
							CheckCustomerByCustomerId();
						} else if (TYPE_PASSWORD == getIntent().getIntExtra(
								"type", 0)) {
							// 找回密码
							getForgetPwdCode();
						} else if (TYPE_PHONE == getIntent().getIntExtra(
								"type", 0)) {
							// 绑定手机
							sendCustomerSMS();
						}
					}
				}
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a non-empty code is required before branching; each mode then does its own
				// check, and registration also requires the terms checkbox.
				if (!StringUtil.isNotNull(editCode.getText().toString())) {
					StringUtil.showToast("请先获取验证码");
				} else {
					if (TYPE_REGISTER == getIntent().getIntExtra("type", 0)) {
						if (!tkCk.isChecked()) {
							StringUtil.showToast("请勾选条款");
						} else {
							Intent it = new Intent(RegisterActivity.this,
									PwdActivity.class);
							it.putExtra("mobile", editPhone.getText()
									.toString().trim());
							it.putExtra("checkCode", editCode.getText()
									.toString().trim());
							// 10000 is the request code; onActivityResult below reacts to a result
							// code of the same value, not to this request code.
							startActivityForResult(it, 10000);
						}
					} else if (TYPE_PASSWORD == getIntent().getIntExtra("type",
							0)) {
						cellPhoneCodeCheck();
					} else if (TYPE_PHONE == getIntent().getIntExtra("type", 0)) {
						bindMobile();
					}
				}
			}
		});
	}

	/**
	 * Seconds left in the countdown. The sending callbacks reset it to 60 on the main thread,
	 * timeRunable decrements it on its own thread, and the handler reads it to draw the button.
	 */
	private int Count_Num = 60;
	/**
	 * TIME is both the sleep interval in milliseconds and the what tag of countdown messages.
	 */
	private static final int TIME = 1000;
	private static final int DELAY_TIME = 60;

	/**
	 * Ticks once per second: sleeps, decrements Count_Num and posts a TIME message, looping while
	 * Count_Num is above zero. Starting at 60 it posts 60 messages, the last with Count_Num at 0.
	 * An interrupt, as sent from onDestroy, makes sleep throw and ends the loop.
	 */
	public class timeRunable implements Runnable // 线程
	{

		@Override
		public void run() {

			while (true && (Count_Num > 0)) {
				try {
					Thread.sleep(TIME);

					Count_Num--;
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

	private Thread timeThread;
	/**
	 * Runs on the thread that created the activity, so countdown changes to the button happen on
	 * the UI thread rather than in timeRunable.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case TIME:
				// E.g. after the first tick Count_Num is 59 and the button reads 59秒. After the
				// sixtieth it is 0, so the button is enabled, relabelled and given its selector
				// background again in place of the gray set when counting began.
				if (Count_Num <= 0) { // 计时完毕，允许再次发送信息
					btnCode.setEnabled(true);
					btnCode.setText("重新获取");
					btnCode.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.select_btn));

				} else {
					btnCode.setText(Count_Num + "秒");
				}
				break;
			}
		}
	};

	/**
	 * 快速注册的验证码
	 */
	private void CheckCustomerByCustomerId() {
		// First step of the registration code chain: it asks the server about the entered number.
		// Only when the call succeeds with Boolean false as its data does it go on to phoneCode;
		// any other outcome shows the server's error message.
		setIsLoadingAnim(true);
		String url = WebService.CheckCustomerByCustomerId();
		// The signature map uses the key customerid while the posted field is customerId; both
		// take the same trimmed phone and must be changed together.
		Map<String, Object> map = new HashMap<>();
		map.put("customerid", editPhone.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("customerId", editPhone.getText().toString().trim());// 手机注册时输入的手机号码
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				// Parsing runs in the background callback; onSuccess then casts its argument to
				// the BaseResponse produced here.
				Object obj = GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {
						}.getType());
				return obj;
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				// isLoading is cleared before phoneCode starts, and phoneCode's own callbacks
				// clear it again when it finishes.
				isLoading = false;
				setIsLoadingAnim(false);
				BaseResponse result = (BaseResponse) t;
				if (result.isSuccess()
						&& (Boolean) result.getData() == false) {
					phoneCode();// 发送验证码

				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				isLoading = false;
				setIsLoadingAnim(false);
			}

		});
	}

	/**
	 * 快速注册发送验证码
	 */
	private void phoneCode() {
		// Second step of registration: requests the SMS for the number and, on success, starts the
		// 60-second countdown that keeps the code button disabled.
		setIsLoadingAnim(true);
		String url = WebService.GetRegstierMobile();
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", editPhone.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("mobile", editPhone.getText().toString().trim());
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("GetRegstierMobile", t);
				Object obj = GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse>() {
						}.getType());
				return obj;
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				isLoading = false;
				setIsLoadingAnim(false);
				BaseResponse result = (BaseResponse) t;
				if (result.isSuccess()) {
					StringUtil.showToast("验证码发送成功");
					// Reset to 60 before the thread starts, so the label drawn next and the first
					// tick count down from a full minute.
					Count_Num = 60;
					btnCode.setEnabled(false);
					btnCode.setBackgroundColor(getResources().getColor(
							R.color.gray_a));

					btnCode.setText(Count_Num + "秒");
					// A new thread is created per successful send; timeThread holds the latest one
					// so onDestroy can interrupt it.
					timeThread = new Thread(new timeRunable());
					timeThread.start();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
				isLoading = false;
			}

		});
	}

	/**
	 * 发送绑定手机验证码
	 */
	private void sendCustomerSMS() {
		// The code request for binding mode; it handles the countdown the same way as phoneCode
		// and posts the phone as cellphone.
		setIsLoadingAnim(true);
		String url = WebService.SendCustomerSMS();
		Map<String, Object> map = new HashMap<>();
		map.put("cellphone", editPhone.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("cellphone", editPhone.getText().toString().trim());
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
				isLoading = false;
				setIsLoadingAnim(false);
				BaseResponse result = (BaseResponse) t;
				if (!result.isSuccess()) {
					StringUtil.showToast(result.getError_msg());
				} else {
					StringUtil.showToast("验证码发送成功");
					Count_Num = 60;
					btnCode.setEnabled(false);

					btnCode.setBackgroundColor(getResources().getColor(
							R.color.gray_a));

					btnCode.setText(Count_Num + "秒");
					timeThread = new Thread(new timeRunable());
					timeThread.start();
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				isLoading = false;
				setIsLoadingAnim(false);
			}

		});
	}

	/**
	 * 绑定手机
	 */
	private void bindMobile() {
		// Confirms the binding with phone and code. On success the trimmed phone is stored on
		// userInfo and the account is written through the app settings; the activity stays open
		// afterwards.
		setIsLoadingAnim(true);
		String url = WebService.BindMobile();
		Map<String, Object> map = new HashMap<>();
		map.put("cellphone", editPhone.getText().toString().trim());
		map.put("code", editCode.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("cellphone", editPhone.getText().toString().trim());
		params.put("code", editCode.getText().toString().trim());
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
					userInfo.setConfirmPhone(editPhone.getText().toString()
							.trim());
					MyApp.getInstance().getSetting().writeAccount(userInfo);
					StringUtil.showToast("手机绑定成功");
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
			}

		});
	}

	/**
	 * 找回密码-获取验证码
	 */
	private void getForgetPwdCode() {
		// The code request for recovery mode. It parses into BaseResponse<GetForgetPwdCodeEntity>,
		// but only the success flag and error message are used here before the countdown starts.
		setIsLoadingAnim(true);
		String url = WebService.GetForgetPwdCode();
		Map<String, Object> map = new HashMap<>();
		map.put("cellphone", editPhone.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		// Posted as cellPhone while the signature map uses cellphone.
		params.put("cellPhone", editPhone.getText().toString().trim());// 忘记密码时输入的手机号码
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				Object obj = GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<GetForgetPwdCodeEntity>>() {
						}.getType());
				return obj;
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				isLoading = false;
				setIsLoadingAnim(false);
				BaseResponse<GetForgetPwdCodeEntity> result = (BaseResponse<GetForgetPwdCodeEntity>) t;
				if (result.isSuccess()) {
					StringUtil.showToast("验证码发送成功");
					Count_Num = 60;
					btnCode.setEnabled(false);
					btnCode.setBackgroundColor(getResources().getColor(
							R.color.gray_a));

					btnCode.setText(Count_Num + "秒");
					timeThread = new Thread(new timeRunable());
					timeThread.start();
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
				isLoading = false;
			}

		});
	}

	/**
	 * 找回密码-验证码验证
	 */
	private void cellPhoneCodeCheck() {
		// Verifies the recovery code. On success the parsed entity is passed to ResetPwdActivity
		// as the extra getForgetPwdCodeEntity, from which that screen takes the customer id.
		setIsLoadingAnim(true);
		String url = WebService.CellPhoneCodeCheck();
		Map<String, Object> map = new HashMap<>();
		map.put("cellphone", editPhone.getText().toString().trim());
		map.put("code", editCode.getText().toString().trim());
		AjaxParams params = new AjaxParams();
		params.put("cellPhone", editPhone.getText().toString().trim());// 忘记密码时输入的手机号码
		params.put("code", editCode.getText().toString().trim());// 手机收到的验证码
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("login", t);
				Object obj = GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<GetForgetPwdCodeEntity>>() {
						}.getType());
				return obj;
			}

			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				setIsLoadingAnim(false);
				BaseResponse<GetForgetPwdCodeEntity> result = (BaseResponse<GetForgetPwdCodeEntity>) t;
				if (result.isSuccess()) {
					Intent it = new Intent(RegisterActivity.this,
							ResetPwdActivity.class);
					it.putExtra("getForgetPwdCodeEntity", result.getData());
					startActivity(it);
				} else {
					StringUtil.showToast(result.getError_msg());
				}
			}

			@Override
			public void onFailure(Exception e, Object... o) {
				super.onFailure(e, o);
				setIsLoadingAnim(false);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fires when PwdActivity returns result code 10000. Event 100024 reaches onEventMainThread
		// below and finishes this screen; 10002 is not handled in this class.
		if (resultCode == 10000) {
			EventBus.getDefault().post(new EventMsg(100024));
			EventBus.getDefault().post(new EventMsg(10002));
		}
	}

	@Override
	public void onDestroy() {
		// Interrupting wakes timeRunable from sleep so it returns; removing queued TIME messages
		// keeps the handler from touching the button after destruction.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		handler.removeMessages(TIME);
		super.onDestroy();
		// Ends the subscription made at the start of initUI.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name; only 100024
	 * is acted on.
	 */
	public void onEventMainThread(EventMsg msg) {
		switch (msg.msg) {
		case 100024:
			finish();
			break;
		default:
			break;
		}
	}

}
