/*
 * Logs a member in and stores the chosen remember and auto-login settings in the session.
 * memberLogin checks the fields and runs MemberLoginListener. Its result goes to onLoginSuccess,
 * which starts PostLoginListener, saves the member and settings and sets RESULT_OK.
 * PostLoginListener then sets the cart count from ShoppingCart and closes the screen.
 * RememberCheckedListener keeps the three check boxes consistent, and a successful registration
 * started from here closes this screen as well.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.ShoppingCart;
import cn.com.mivemex.mall.service.CartService;
import cn.com.mivemex.mall.service.MemberService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MemberLoginActivity extends BaseActivity2 {
	String username;
	  String password;
	  MemberService memberService = new MemberService();
	  ShoppingCart memberCache = ShoppingCart.getInstance();
	  CartService loginService = new CartService();
	  private ClickListener loginListener = new MemberLoginListener(this);
	  private ClickListener postLoginListener = new PostLoginListener(this);

	  /**
	   * One listener serves all three check boxes and tells them apart by the button it receives.
	   */
	  private CompoundButton.OnCheckedChangeListener checkedListener = new RememberCheckedListener(this);
	  private EditText usernameEdit;
	  private EditText passwordEdit;
	  CheckBox rememberUsername;
	  CheckBox rememberPassword;
	  CheckBox autoLogin;

	  private void onLoginSuccess(Member member)
	  {
	     // The cart query starts first; the screen is closed from its onSuccess, not here.
	     runTask(this.postLoginListener);
	   showMessage(2131493161);

	   // The password typed on this screen is kept on the member object that goes into the
	   // session.
	   member.setPassword(this.password);
	     this.session.setMember(member);

	     // Username and password are saved only when their boxes are checked, but all three flags
	     // are saved either way, so restoreRememberedState later sees the same choices.
	     if (this.rememberUsername.isChecked()) {
	       this.session.setUsername(this.username);
	     }
	      if (this.rememberPassword.isChecked()) {
	      this.session.setPassword(this.password);
	    }

	     this.session.setRememberUsername(this.rememberUsername.isChecked());
	    this.session.setRememberPassword(this.rememberPassword.isChecked());
	     this.session.setAutoLogin(this.autoLogin.isChecked());

	    // -1 is RESULT_OK; PostLoginListener finishes the screen.
	    setResult(-1);
	   }
	 
	
	 private void restoreRememberedState()
	 {
	     // Runs after onCreate attaches the check-box listeners, so restoring one box can change
	     // the others through RememberCheckedListener.
	     this.rememberUsername.setChecked(this.session.isRememberUsername());

	     if (this.session.isRememberUsername()) {
	        this.usernameEdit.setText(this.session.getUsername());
	        this.usernameEdit.setSelection(this.session.getUsername().length());
	     }
	    this.rememberPassword.setChecked(this.session.isRememberPassword());
	    if (this.session.isRememberPassword()) {
	        this.passwordEdit.setText(this.session.getPassword());
	     }
	     this.autoLogin.setChecked(this.session.isAutoLogin());
	   }

	@Override
	protected void onError(Exception error)
	  {
	     super.onError(error);
	    }
	 
	
	 public void memberRegister(View v)
	 {
	    startActivityForResult(new Intent(this, MemberRegisterActivity.class), 1);
	  }

	 public void memberLogin(View v)
	 {
	    this.username = this.usernameEdit.getText().toString();
	    // The username must be 1 to 20 characters; e.g. 21 characters shows the message and
	    // focuses the field.
	    if ((this.username.length() == 0) || (this.username.length() > 20))
	    {
	       showMessage(2131493379);
	      this.usernameEdit.requestFocus();
	       return;
	   }
	    this.password = this.passwordEdit.getText().toString();
	    if (this.password.length() == 0)
	    {
	       showMessage(2131493380);
	       this.passwordEdit.requestFocus();
	       return;
	    }
	    runTask(this.loginListener);
	  }
	
	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
	     // Only RESULT_OK is checked, which MemberRegisterActivity sets after storing the new
	     // member in the session; this screen then reports success and closes too.
	     if (resultCode == -1)
	     {
	       setResult(-1);
	       finish();
	     }
	   }

	 @Override
		protected void onCreate(Bundle savedInstanceState)
		  {
		    super.onCreate(savedInstanceState);
		    setContentView(2130903142);
		    setCaptionImage(2130837937);
		     setSelectedTab(5);

		    this.usernameEdit = ((EditText)findViewById(R.id.username));
		    this.passwordEdit = ((EditText)findViewById(R.id.password));
		    this.rememberUsername = ((CheckBox)findViewById(R.id.remember_username));
		     this.rememberPassword = ((CheckBox)findViewById(R.id.remember_password));
		     this.autoLogin = ((CheckBox)findViewById(R.id.auto_login));
		   this.rememberUsername.setOnCheckedChangeListener(this.checkedListener);
		   this.rememberPassword.setOnCheckedChangeListener(this.checkedListener);
		    this.autoLogin.setOnCheckedChangeListener(this.checkedListener);

		     restoreRememberedState();
		   }
	 
	 @Override
	protected void onResume()
	   {
	     super.onResume();
	    }

	private class MemberLoginListener extends ClickListener {

		MemberLoginActivity activity;

		public MemberLoginListener(MemberLoginActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.login(activity.username, activity.password, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.onLoginSuccess((Member) result.get("member"));
		}
	}

	/**
	 * Shows the member's cart count, then closes the screen.
	 */
	private class PostLoginListener extends ClickListener {

		MemberLoginActivity activity;

		public PostLoginListener(MemberLoginActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			activity.loginService.queryCartCount(null);
			return 0;
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// memberCache is the ShoppingCart singleton; its quantity becomes the cart count
			// before the screen closes.
			activity.setCartCount(activity.memberCache.getQuantity());
			activity.finish();
		}
	}

	/**
	 * Auto login needs the password remembered, and the password needs the username.
	 */
	private class RememberCheckedListener implements CompoundButton.OnCheckedChangeListener {

		MemberLoginActivity activity;

		public RememberCheckedListener(MemberLoginActivity activity) {
			this.activity = activity;
		}

		/**
		 * setChecked on another box calls this listener again when that box's state changes, so
		 * changes cascade: checking autoLogin checks rememberPassword, which then checks
		 * rememberUsername; unchecking rememberUsername unchecks rememberPassword, which then
		 * unchecks autoLogin.
		 */
		public void onCheckedChanged(CompoundButton button, boolean checked) {
			if (checked && button == activity.autoLogin) {
				activity.rememberPassword.setChecked(true);
			} else if (checked && button == activity.rememberPassword) {
				activity.rememberUsername.setChecked(true);
			} else if (!checked && button == activity.rememberUsername) {
				activity.rememberPassword.setChecked(false);
			} else if (!checked && button == activity.rememberPassword) {
				activity.autoLogin.setChecked(false);
			}
		}
	}
}
