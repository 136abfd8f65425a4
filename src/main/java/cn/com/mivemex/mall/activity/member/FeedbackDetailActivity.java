/*
 * Shows one feedback entry taken from the FeedbackManager singleton, which FeedbackActivity fills
 * when a row is tapped. onCreate finds the five text views, reads the entry, then calls
 * showFeedback to fill title, date, content and reply.
 */
package cn.com.mivemex.mall.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.FeedbackManager;
import cn.com.mivemex.mall.model.Feedback;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.StringUtils;

public class FeedbackDetailActivity extends BaseActivity2 {

	 /**
	  * Set once in onCreate from FeedbackManager; showFeedback reads all its fields.
	  */
	 private Feedback feedback;
	  private FeedbackManager dataManager = FeedbackManager.getInstance();
	  private TextView contentView;
	  private TextView dateView;
	  private TextView replyView;
	  private TextView statusView;

	 private TextView titleView;
	 /**
	  * The time is formatted only when present. Otherwise dateView keeps its layout text.
	  * replyView is shown only when StringUtils.isEmpty reports a reply.
	  */
	 private void showFeedback()
	 {
	     this.titleView.setText(this.feedback.getTitle());
	     if (this.feedback.getTime() != null) {

	         this.dateView.setText(DateUtils.format(this.feedback.getTime()));
	      }
	     this.contentView.setText(this.feedback.getContent());
	     // statusView carries the reply text itself, while replyView only has its visibility
	     // switched.
	     this.statusView.setText(this.feedback.getReply());
	     if (StringUtils.isEmpty(this.feedback.getReply()))
	     {
	       this.replyView.setVisibility(View.GONE);
	    }
	     else
	    {
	       this.replyView.setVisibility(View.VISIBLE);
	      }

	 }
	 
	 protected void onCreate(Bundle savedInstanceState)
	 {
	     super.onCreate(savedInstanceState);
	     setContentView(2130903115);
	     setCaptionImage(2130837790);
	     setSelectedTab(5);

	     this.titleView = ((TextView)findViewById(R.id.title));
	     this.contentView = ((TextView)findViewById(R.id.content));
	    this.dateView = ((TextView)findViewById(R.id.date));
	     this.replyView = ((TextView)findViewById(R.id.reply));
	    this.statusView = ((TextView)findViewById(R.id.status));

	    // Read after the views are found and before showFeedback, which dereferences both the
	    // views and the entry.
	    this.feedback = this.dataManager.getFeedback();
	    
	  
	     showFeedback();
	   }

	
	
}
