/*
 * Registers a new member after checking the form, then logs them in by storing the member and
 * credentials in the session. memberRegister runs the checks and MemberRegisterListener.
 * onRegisterSuccess saves the session state, sets RESULT_OK and finishes, and MemberLoginActivity
 * takes that result as its cue to close as well.
 */
package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.service.MemberService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MemberRegisterActivity extends BaseActivity2 {
	/**
	 * Captured by memberRegister and read by MemberRegisterListener and onRegisterSuccess.
	 */
	String username;
	  String password;
	  MemberService memberService = new MemberService();
	  private ClickListener registerListener = new MemberRegisterListener(this);
	  private EditText usernameEdit;
	  private EditText passwordEdit;
	  private EditText confirmEdit;
	 
	  private void onRegisterSuccess(Member member)
	 {
	     this.session.setMember(member);
	     member.setPassword(this.password);

	    showMessage(2131493162);
	    // Remember-username, remember-password and auto-login are all switched on and the typed
	    // credentials saved, whereas on login the check boxes decide.
	    this.session.setRememberUsername(true);
	     this.session.setRememberPassword(true);
	     this.session.setAutoLogin(true);
	     this.session.setUsername(this.username);
	    this.session.setPassword(this.password);

	    // -1 is RESULT_OK, the value MemberLoginActivity.onActivityResult checks.
	    setResult(-1);
	     finish();
	  }
	 
	 public void memberRegister(View v)
	 {
	     this.username = this.usernameEdit.getText().toString();
	     this.password = this.passwordEdit.getText().toString();
	     String confirmPassword = this.confirmEdit.getText().toString();
	    // Checks stop at the first failure: username of 4 to 20 characters (e.g. 3 fails),
	    // non-empty password, password of at least 6 characters, then a confirmation equal to the
	    // password.
	    if ((this.username.length() < 4) || (this.username.length() > 20))
	    {
	       showMessage(2131493379);
	       this.usernameEdit.requestFocus();
	       return;
	     }
	   if (this.password.length() == 0)
	     {
	        showMessage(2131493380);
	       this.passwordEdit.requestFocus();
	      return;
	     }
	     if (this.password.length() < 6)
	     {
	       showMessage(2131493428);
	       this.passwordEdit.requestFocus();
	       return;
	     }
	    if (!confirmPassword.equals(this.password))
	     {
	        showMessage(2131493381);
	      this.confirmEdit.requestFocus();
	       return;
	     }
	     runTask(this.registerListener);
	   }

	 
	@Override
	 protected void onCreate(Bundle savedInstanceState)
	  {
	     super.onCreate(savedInstanceState);
	     setContentView(2130903143);
	     setCaptionImage(2130837938);
	     setSelectedTab(5);

	     this.usernameEdit = ((EditText)findViewById(R.id.username));
	     this.passwordEdit = ((EditText)findViewById(R.id.password));
	     this.confirmEdit = ((EditText)findViewById(R.id.confirm));
	   }

	private class MemberRegisterListener extends ClickListener {

		MemberRegisterActivity activity;

		public MemberRegisterListener(MemberRegisterActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.register(activity.username, activity.password, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.onRegisterSuccess((Member) result.get("member"));
		}
	}
}
