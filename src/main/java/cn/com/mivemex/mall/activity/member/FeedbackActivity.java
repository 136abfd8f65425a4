/*
 * Lists the member's feedback entries and leads to the detail and new-feedback screens. onCreate
 * binds FeedbackAdapter to the feedbacks list and runs FeedbackLoadListener, whose result goes to
 * showFeedbacks. The top-right button starts UpdateFeedbackActivity with request code 1, and a
 * RESULT_OK return queries the list again. Tapping a row stores that entry in the FeedbackManager
 * singleton, where FeedbackDetailActivity reads it.
 */
package cn.com.mivemex.mall.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.FeedbackManager;
import cn.com.mivemex.mall.service.FeedbackService;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.List;
import cn.com.mivemex.mall.model.Feedback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class FeedbackActivity extends BaseActivity2 {


	  /**
	   * Set to true before each query started by reload() or onActivityResult, and back to false
	   * when showFeedbacks receives a result.
	   */
	  boolean needsReload;
	  List feedbacks = new ArrayList();
	  private TextView emptyView;
	  FeedbackService feedbackService = new FeedbackService();
	  FeedbackManager dataManager = FeedbackManager.getInstance();
	  private ClickListener feedbackLoader = new FeedbackLoadListener(this);
	  private ListView listView;

	  private FeedbackAdapter adapter;
	    private AdapterView.OnItemClickListener itemClickListener = new FeedbackItemClickListener(this);
	 
	 private void showFeedbacks(List feedbacks)
	 {
	     this.needsReload = false;

	     // Old rows are cleared and the adapter notified before the empty check, so a null or
	     // empty result also leaves no stale rows on screen.
	     this.feedbacks.clear();
	     this.adapter.notifyDataSetChanged();

	     if ((feedbacks == null) || (feedbacks.size() == 0))
	     {
	       // 0 is View.VISIBLE; the 8 below is View.GONE.
	       this.emptyView.setVisibility(0);
	       return;
	     }
	     this.emptyView.setVisibility(8);

	     this.feedbacks.addAll(feedbacks);
	     this.adapter.notifyDataSetChanged();
	   }

	
	private void loadFeedbacks()
	 {
	     runTask(this.feedbackLoader);
	   }

	@Override
	public void reload()
	 {
	     this.needsReload = true;
	     loadFeedbacks();
	   }
	
	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
	     // Request code 1 matches topRightClick; -1 is RESULT_OK, which UpdateFeedbackActivity
	     // sets only after the server accepts the entry.
	     if ((requestCode == 1) && (resultCode == -1))
	     {
	       this.needsReload = true;
	       loadFeedbacks();
	     }
	     super.onActivityResult(requestCode, resultCode, data);
	   }
	
	
	@Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	     super.onCreate(savedInstanceState);
	     setContentView(2130903117);
	     setCaptionImage(2130837790);
	     setSelectedTab(5);
	     
	     setTopRightButton(2130837991, 2131493328, android.R.color.white);

	     this.listView = ((ListView)findViewById(2131427583));
	    this.adapter = new FeedbackAdapter (this, 2130903116, this.feedbacks);
	     this.listView.setAdapter(this.adapter);
	     this.listView.setOnItemClickListener(this.itemClickListener);
	     // emptyView is looked up before loadFeedbacks starts the query, since showFeedbacks
	     // writes to it.
	     this.emptyView = ((TextView)findViewById(R.id.empty));
	     loadFeedbacks();
	  }

	public void topRightClick(View v)
	 {
	     startActivityForResult(new Intent(this, UpdateFeedbackActivity.class), 1);
	   }

	 
	 

	private class FeedbackLoadListener extends ClickListener {

		FeedbackActivity activity;

		public FeedbackLoadListener(FeedbackActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return activity.feedbackService.queryFeedbacks(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showFeedbacks((List) result.get("feedbacks"));
		}
	}

	/**
	 * Hands the feedback to the detail screen through the FeedbackManager.
	 */
	private class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

		FeedbackActivity activity;

		public FeedbackItemClickListener(FeedbackActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.dataManager.setFeedback((Feedback) activity.feedbacks.get(position));
			activity.startActivity(new Intent(activity, FeedbackDetailActivity.class));
		}
	}
	 }
