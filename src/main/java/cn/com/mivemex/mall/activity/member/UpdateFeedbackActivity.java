/*
 * Collects a new feedback entry from two text fields and sends it with FeedbackService.
 * updateFeedback validates both fields into the shared feedback object. FeedbackUpdateListener
 * then submits it and returns RESULT_OK, which makes FeedbackActivity query its list again.
 */
package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.Feedback;
import cn.com.mivemex.mall.service.FeedbackService;
import com.syledex.android.task.ClickListener;
import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class UpdateFeedbackActivity extends BaseActivity2 {
	
	private EditText contentEdit;
	private EditText replyEdit;
	/**
	 * Reused across attempts; each successful validation overwrites its title or content.
	 */
	Feedback feedback = new Feedback();
	FeedbackService feedbackService = new FeedbackService();
	private ClickListener updateListener = new FeedbackUpdateListener(this);

     private boolean validateContent()
	 {
	    String content = this.contentEdit.getText().toString();
	     if (StringUtils.isEmpty(content))
	     {
	       showMessage(2131493409);
	       this.contentEdit.requestFocus();
	       return false;
	     }
	     // The contentEdit text becomes the feedback's title.
	     this.feedback.setTitle(content);
	     return true;
	   }

	private boolean validateReply()
	 {
	     String reply = this.replyEdit.getText().toString();
	     if (StringUtils.isEmpty(reply))
	     {
	        showMessage(2131493410);
	      this.replyEdit.requestFocus();
	        return false;
	    }
	     // The replyEdit text becomes the feedback's content.
	     this.feedback.setContent(reply);
	     return true;
	   }
	 
	 public void updateFeedback(View v)
	 {
	     // The || stops at the first empty field, so only one message is shown and validateReply
	     // doesn't run when contentEdit is empty.
	     if ((!validateContent()) || (!validateReply())) {
	         return;
	      }
	     runTask(this.updateListener);
	 }
	 
	 @Override
	 public void reload()
	 {
	     // Repeats the submit, validation included.
	     updateFeedback(null);
	   }
	 

	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	     super.onCreate(savedInstanceState);
	     setContentView(2130903118);
	     setCaptionImage(2130837790);
	     setSelectedTab(5);

	    this.contentEdit = ((EditText)findViewById(2131427576));
	     this.replyEdit = ((EditText)findViewById(2131427578));
	   }

	/**
	 * Sends the feedback; RESULT_OK makes the feedback list reload.
	 */
	private class FeedbackUpdateListener extends ClickListener {

		UpdateFeedbackActivity activity;

		public FeedbackUpdateListener(UpdateFeedbackActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.feedbackService.updateFeedback(activity.feedback, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
