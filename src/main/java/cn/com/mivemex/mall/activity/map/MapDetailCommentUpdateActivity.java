/*
 * Takes a title, a comment and a star rating for the shop selected in UserManager and sends them
 * through CommentService. updateComment checks the comment first and then the title, showing an
 * error and focusing the first blank field. Only then does it read the rating and start the task;
 * the values wait in fields for the task to read. On success the screen returns RESULT_OK and
 * closes.
 */
package cn.com.mivemex.mall.activity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.UserManager;
import cn.com.mivemex.mall.model.ShopInfo;
import cn.com.mivemex.mall.service.CommentService;

import com.syledex.core.common.util.StringUtils;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MapDetailCommentUpdateActivity extends BaseActivity2 {
	private TextView shopNameView;
	private RatingBar ratingBar;
	private EditText commentEdit;
	private EditText titleEdit;
	float rating;
	String title;
	String comment;
	CommentService commentService = new CommentService();
	private UserManager userManager = UserManager.getInstance();

	private ClickListener submitListener = new CommentSubmitCallback(this);

	/**
	 * Lets the base class's submit action run the same checks as the button; the view argument is
	 * not used.
	 */
	@Override
	public void onSubmit() {
		updateComment(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_detail_comment_update);
		setTopBackground(R.drawable.bg_comment);
		setTitleMode(2);
		shopNameView = (TextView) findViewById(R.id.shop_name);
		ratingBar = (RatingBar) findViewById(R.id.rating);
		commentEdit = (EditText) findViewById(R.id.comment);
		titleEdit = (EditText) findViewById(R.id.title);
		// Needs a selected shop; its name is only shown here, and its id is read again when
		// submitting.
		ShopInfo shop = userManager.getSelectedShop();
		shopNameView.setText(shop.getName());
	}

	public void updateComment(View view) {
		comment = commentEdit.getText().toString();
		if (StringUtils.isBlank(comment)) {
			showMessage(R.string.err_invalid_comment);
			commentEdit.requestFocus();
		} else {
			title = titleEdit.getText().toString();
			if (StringUtils.isBlank(title)) {
				showMessage(R.string.err_invalid_comment_title);
				titleEdit.requestFocus();
			} else {
				// The rating is read last, so it is taken only once both texts have passed the
				// StringUtils.isBlank checks.
				rating = ratingBar.getRating();
				executeTask(submitListener);
			}
		}
	}

	private class CommentSubmitCallback extends ClickListener {

		MapDetailCommentUpdateActivity activity;

		public CommentSubmitCallback(MapDetailCommentUpdateActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Sends the fields captured by updateComment together with the id of the shop selected
			// at the time of sending.
			return activity.commentService.addShopComment(activity.userManager.getSelectedShop().getId(),
					activity.title, activity.comment, activity.rating, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
