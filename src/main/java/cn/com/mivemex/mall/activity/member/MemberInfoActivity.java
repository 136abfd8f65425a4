/*
 * Edits the logged-in member's profile and can also change the password. onResume copies the
 * session member into the form. updateMember(View) validates the profile into a fresh
 * updatedMember, validates the password fields when any is filled, then runs MemberUpdateListener.
 * On success updateMember() copies the new values into member and either finishes or runs
 * MemberSaveListener, which changes the password and then finishes. The fields updatedMember,
 * newUsername, newPassword and confirmPassword carry values from validation to these tasks.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.service.MemberService;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MemberInfoActivity extends BaseActivity2 {
	
	Member member;
	/**
	 * Built anew by each validateProfile call and sent by MemberUpdateListener; member itself
	 * changes only after that call succeeds.
	 */
	Member updatedMember;
	/**
	 * Filled by hasPasswordChange from the new_username field and compared with
	 * member.getPassword() in validatePassword.
	 */
	String newUsername;
	String newPassword;
	private String confirmPassword;
	private TextView nameView;
	private EditText realNameEdit;
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private EditText phoneEdit;
	private EditText emailEdit;
	private Button verifyButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	MemberService memberService = new MemberService();
	private ClickListener updateListener = new MemberUpdateListener(this);
	private ClickListener saveListener = new MemberSaveListener(this);

	// A verified mobile number can no longer be edited.
	private void updatePhoneFields()
	{
	    this.phoneEdit.setText(this.member.getVerifiedMobile());
	     if (StringUtils.isNotEmpty(this.member.getVerifiedMobile()))
	   {
	        this.phoneEdit.setEnabled(false);
	       this.verifyButton.setEnabled(false);
	       this.verifyButton.setText(2131493194);
	    }
	     else
	     {
	         this.phoneEdit.setEnabled(true);
	       this.verifyButton.setEnabled(true);
	        this.verifyButton.setText(2131493193);
	     }

	}

	 private void fillForm()
	  {
	    this.nameView.setText(this.member.getUsername());
	    this.realNameEdit.setText(this.member.getRealName());
	     // Gender 1 checks the male button and 2 the female one; any other value leaves both
	     // buttons as they are.
	     if (this.member.getGender() == 1) {
	         this.maleButton.setChecked(true);
	    }
	     if (this.member.getGender() == 2) {
	        this.femaleButton.setChecked(true);
	      }
	     updatePhoneFields();
	     this.emailEdit.setText(this.member.getEmail());
	}
	 
	 
	 private boolean validateProfile()
		{
		    this.updatedMember = new Member();
		     String name = this.realNameEdit.getText().toString();
		     if ((name == null) || (name.length() == 0))
		    {
		       showMessage(2131493401);
		       this.realNameEdit.requestFocus();
		       return false;
		    }

		     // Id and username come from the session member, since the form doesn't edit them.
		     this.updatedMember.setId((Integer) this.member.getId());
		     this.updatedMember.setUsername(this.member.getUsername());
		    this.updatedMember.setRealName(name);

		    // If neither button is checked, updatedMember's gender is not set.
		    if (this.maleButton.isChecked()) {
		       this.updatedMember.setGender(1);
		    }
		    else if (this.femaleButton.isChecked()) {
		      this.updatedMember.setGender(2);
		    }
		     String phone = this.phoneEdit.getText().toString();
		     // The phone must be exactly 11 characters: an empty field fails because 0 is not 11,
		     // and so do 10 digits.
		     if ((phone != null) && (phone.length() != 11))
		     {
		       showMessage(2131493388);
		       this.phoneEdit.requestFocus();
		      return false;
		     }
		     this.updatedMember.setMobile(phone);

		    String email = this.emailEdit.getText().toString();
		     // An empty email is not set on updatedMember, and updateMember() later copies that
		     // unset value into member.
		     if ((email != null) && (email.length() > 0)) {
		         this.updatedMember.setEmail(email);
		     }
		     return true;
		   }

	 private boolean hasPasswordChange() {
		 this.newUsername = this.usernameEdit.getText().toString();
		  this.newPassword = this.passwordEdit.getText().toString();
		  this.confirmPassword = this.confirmEdit.getText().toString();

		   // True when any of the three fields has text, e.g. only the confirm field filled; the
		   // fields are also read into instance state here, which validatePassword and
		   // MemberSaveListener rely on.
		   return (!StringUtils.isEmpty(this.newUsername)) || (!StringUtils.isEmpty(this.newPassword)) || (!StringUtils.isEmpty(this.confirmPassword));
		 }

	 final void updateMember()
	   {
	     // Runs only from MemberUpdateListener.onSuccess, so the session member changes only after
	     // the server accepted updatedMember.
	     this.member.setRealName(this.updatedMember.getRealName());
	     this.member.setGender(this.updatedMember.getGender());
	     this.member.setMobile(this.updatedMember.getMobile());
	     this.member.setEmail(this.updatedMember.getEmail());

	    // hasPasswordChange reads the fields again; with all three empty the update is complete
	    // and the screen closes.
	    if (!hasPasswordChange()) {
	       showMessage(2131493173);
	         finish();
	      }
	     else {
	        runTask(this.saveListener);
	      }
	   }

	 
	 
	 private boolean validatePassword()
		  {
		    // Checks run in order and stop at the first failure: current password, empty new
		    // password, new password under 6 characters (e.g. 5), then confirmation mismatch.
		    if (!this.newUsername.equals(this.member.getPassword())) {
		       showMessage(2131493426);
		       this.usernameEdit.requestFocus();
		       return false;
		   }
		    if (this.newPassword.length() == 0) {
		      showMessage(2131493427);
		       this.passwordEdit.requestFocus();
		       return false;
		    }
		    if (this.newPassword.length() < 6) {
		       showMessage(2131493428);
		       this.passwordEdit.requestFocus();
		      return false;
		    }
		    if (!this.newPassword.equals(this.confirmPassword)) {
		      showMessage(2131493381);
		        this.passwordEdit.requestFocus();
		      return false;
		     }
		    return true;
		  }
	 
	 @Override
	 public void reload()
	 {
	     // Repeats the full submit, validation included, as the save button does.
	     updateMember(null);
	 }
	 
	 public void updateMember(View v)
	 {
	     if (!validateProfile())
	     {
	       return;
	     }
	     // hasPasswordChange must run first because it loads the three fields that
	     // validatePassword reads; the && skips validatePassword when all three are empty.
	     if ((hasPasswordChange()) && (!validatePassword()))
	     {
	       return;
	     }
	    runTask(this.updateListener);
	  }
	 
	 
	 
	 public void showConsignee(View v) {
		    startActivity(new Intent(this, ConsigneeListActivity.class));
		  }

	 public void showVerification(View v)
	 {
	     startActivity(new Intent(this, VerificationCodeActivity.class));
	   }
	 @Override
	 protected void onResume()
	   {
	     super.onResume();
	     // The session member is read again and the form refilled on each resume, including on
	     // return from VerificationCodeActivity or ConsigneeListActivity.
	     this.member = this.session.getMember();
	     fillForm();
	 }
	 
	 

	  @Override
	protected void onCreate(Bundle savedInstanceState)
	  {
	    // The form is not filled here; onResume, which follows onCreate, does that once the views
	    // below are found.
	    super.onCreate(savedInstanceState);
	    setContentView(2130903141);
	     setCaptionImage(2130837936);
	     setSelectedTab(5);

	    this.nameView = ((TextView)findViewById(R.id.name));
	     this.realNameEdit = ((EditText)findViewById(R.id.real_name));
	    this.maleButton = ((RadioButton)findViewById(R.id.male));
	     this.femaleButton = ((RadioButton)findViewById(R.id.female));
	    this.phoneEdit = ((EditText)findViewById(R.id.phone));
	     this.emailEdit = ((EditText)findViewById(R.id.email));
	    this.verifyButton = ((Button)findViewById(R.id.verification_code));
	     this.usernameEdit = ((EditText)findViewById(R.id.new_username));
	    this.passwordEdit = ((EditText)findViewById(R.id.new_password));
	     this.confirmEdit = ((EditText)findViewById(R.id.confirm_password));
	  }

	private class MemberUpdateListener extends ClickListener {

		MemberInfoActivity activity;

		public MemberUpdateListener(MemberInfoActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.updateMember(activity.updatedMember, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.updateMember();
		}
	}

	/**
	 * Changes the password: the field named new_username holds the old one.
	 */
	private class MemberSaveListener extends ClickListener {

		MemberInfoActivity activity;

		public MemberSaveListener(MemberInfoActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.memberService.changePassword(activity.newUsername, activity.newPassword, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The session member takes the new password once the server accepts the change.
			activity.member.setPassword(activity.newPassword);
			activity.showMessage(2131493173);
			activity.finish();
		}
	}
}
