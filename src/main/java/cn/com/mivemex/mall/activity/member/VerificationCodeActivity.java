/*
 * Verifies the member's mobile number with a code the server sends. getVerificationCode checks the
 * phone and runs SendCodeListener, which on success starts a countdown during which the send
 * button stays disabled. verificationCode checks phone and code and runs VerifyCodeListener, which
 * stores the number as the member's verified mobile, flags CouponManager as updated and closes the
 * screen. Ticks come from a Timer thread but are handled by CountdownHandler on the main looper,
 * and onDestroy stops the timer and clears queued ticks.
 */
package cn.com.mivemex.mall.activity.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.service.MemberService;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.StringUtils;

import java.util.Timer;
import android.os.Looper;
import cn.com.mivemex.mall.manager.CouponManager;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class VerificationCodeActivity extends  BaseActivity2 {
	
	private Member member;
	private EditText phoneEdit;
	private EditText codeEdit;
	Button sendButton;
	TextView countdownView;
	private Timer timer;
	/**
	 * Prevents a second Timer from starting; set in startCountdown and cleared in stopCountdown.
	 */
	private boolean counting;
	MemberService memberService = new MemberService();
	String phone = "";
	String code = "";
	/**
	 * Decremented only in CountdownHandler.handleMessage; startCountdown resets it.
	 */
	int secondsLeft;
	Handler handler = new CountdownHandler(this);
	private ClickListener sendListener = new SendCodeListener(this);

	private ClickListener verifyListener = new VerifyCodeListener(this);

	private boolean validatePhone()
	  {
	     this.phone = this.phoneEdit.getText().toString();
	     // Empty and wrong-length numbers get the same message; only the length is checked, so
	     // e.g. 10 digits fail.
	     if (StringUtils.isEmpty(this.phone))
	     {
	       this.phoneEdit.requestFocus();
	       showMessage(2131493388);
	       return false;
	     }
	    if (this.phone.length() != 11)
	     {
	         this.phoneEdit.requestFocus();
	         showMessage(2131493388);
	        return false;
	     }
	     return true;
	   }

	private boolean validateCode()
	   {
	      this.code = this.codeEdit.getText().toString();
	     if (StringUtils.isEmpty(this.code))
	     {
	         showMessage(2131493425);
	       this.codeEdit.requestFocus();
	       return false;
	     }
	     return true;
	   }
	
	// Starts a once-per-second countdown unless one is already running.
	final void startCountdown()
	  {
	     if (!this.counting)
	   {
	      this.timer = new Timer();
	        this.counting = true;
	        // The first tick fires at once (delay 0) and turns 61 into 60, so 60 is shown first;
	        // the tick that reaches 0, about 60 seconds later, stops the timer and re-enables the
	        // button.
	        this.secondsLeft = 61;
	        this.timer.schedule(new CountdownTimerTask(this), 0L, 1000L);
	     }
	   }





	public void getVerificationCode(View v)
	 {
	    if (!validatePhone()) {
	        return;
	     }
	    runTask(this.sendListener);
	 }

	 protected void onCreate(Bundle savedInstanceState)
	 {
	    super.onCreate(savedInstanceState);
	     setContentView(2130903230);
	    this.phoneEdit = ((EditText)findViewById(2131427933));
	     this.codeEdit = ((EditText)findViewById(R.id.code));
	    this.member = this.session.getMember();
	     this.phoneEdit.setText(this.member.getVerifiedMobile());
	    // Puts the cursor after the prefilled number.
	    this.phoneEdit.setSelection(this.member.getVerifiedMobile().length());
	    this.sendButton = ((Button)findViewById(R.id.send));
	     this.countdownView = ((TextView)findViewById(R.id.countdown));
	   }

	 @Override
	 protected void onDestroy()
	 {
	    stopCountdown();
	    // Drops ticks the timer has already queued, so none reach the views after destroy.
	    this.handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	 }

	 public void stopCountdown()
	 {
	     if (this.counting)
	    {
	        // cancel stops further runs and purge removes the cancelled task; clearing counting
	        // lets startCountdown create a new Timer.
	        this.timer.cancel();
	        this.timer.purge();
	         this.counting = false;
	     }
	   }

	   public void verificationCode(View v)
	  {
	    if (!validatePhone())
	    {
	       return;
	     }
	    if (!validateCode()) {
	         return;
	     }
	    runTask(this.verifyListener);
	  }

	 
	 
	 

	/**
	 * Counts the seconds down on the main thread; the send button is back when they run out.
	 */
	private class CountdownHandler extends Handler {

		VerificationCodeActivity activity;

		public CountdownHandler(VerificationCodeActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the main looper, so secondsLeft and the views are touched on the main thread
			// even though ticks come from the Timer thread.
			activity.secondsLeft--;
			if (activity.secondsLeft > 0) {
				activity.sendButton.setEnabled(false);
				activity.countdownView.setText(activity.getString(R.string.countdown_text, activity.secondsLeft));
			} else {
				activity.stopCountdown();
				activity.sendButton.setEnabled(true);
				activity.countdownView.setText("");
			}
		}
	}

	private class CountdownTimerTask extends TimerTask {

		VerificationCodeActivity activity;

		public CountdownTimerTask(VerificationCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message instead of
			// touching views.
			activity.handler.sendEmptyMessage(0);
		}
	}

	private class SendCodeListener extends ClickListener {

		VerificationCodeActivity activity;

		public SendCodeListener(VerificationCodeActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.sendVerificationCode(activity.phone, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showMessage(R.string.verification_code_sent);
			activity.startCountdown();
		}
	}

	/**
	 * A verified phone changes what the member may do, so the coupon screen reloads on return.
	 */
	private class VerifyCodeListener extends ClickListener {

		VerificationCodeActivity activity;

		public VerifyCodeListener(VerificationCodeActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.verifyMobile(activity.phone, activity.code, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The countdown stops before finish, so no ticks outlive the verification.
			activity.stopCountdown();
			// member is the one read from the session in onCreate.
			activity.member.setVerifiedMobile(activity.phone);
			CouponManager.getInstance().setUpdated(true);
			activity.showMessage(R.string.mobile_verify_success);
			activity.finish();
		}
	}
}
