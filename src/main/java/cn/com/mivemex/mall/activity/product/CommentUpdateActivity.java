/*
 * A form that sends a title, text and rating for the GiftOption stored in ProductManager, and
 * closes once the server accepts them. updateComment checks the text and then the title, copies
 * the inputs into fields, and runs submitCallback. Its execute reads those fields and the stored
 * GiftOption's id. onRetry sends the inputs through the same checks again.
 */
package cn.com.mivemex.mall.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.CommentListService;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.StringUtils;

/**
 * 更新评价信息
 * 
 */
public class CommentUpdateActivity extends BaseActivity2 {

	CommentListService commentService = new CommentListService();

	ProductManager session = ProductManager.getInstance();

	private ClickListener submitCallback = new CommentUpdateCallback(this);

	/**
	 * 评分
	 */
	float rating;

	/**
	 * 评述
	 */
	String content;

	/**
	 * 评论标题
	 */
	String title;

	private TextView productNameView;

	private RatingBar ratingBar;

	private EditText contentEdit;

	private EditText titleEdit;

	@Override
	public void onRetry() {
		// updateComment never reads its View argument, so null is passed here.
		updateComment(null);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_commentupdate);
		setTitleImage(R.drawable.titlebar_bg);
		setCurrentTab(2);

		productNameView = (TextView) findViewById(R.id.name);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		contentEdit = (EditText) findViewById(R.id.content);
		titleEdit = (EditText) findViewById(R.id.title);

		// The screen that opened this one must already have stored the product in ProductManager.
		GiftOption giftOption = session.getGiftOption();
		productNameView.setText(giftOption.getName());

	}

	/**
	 * 提交商品评价信息
	 */
	public void updateComment(View view) {
		content = contentEdit.getText().toString();
		// The content is checked before the title, so when both are blank only the content message
		// shows and focus goes to the content box.
		if (StringUtils.isBlank(content)) {
			showMessage(R.string.comment_remark);
			contentEdit.requestFocus();
			return;
		} else {
			title = titleEdit.getText().toString();
			if (StringUtils.isBlank(title)) {
				showMessage(R.string.comment_title);
				titleEdit.requestFocus();
				return;
			}
			// The values are copied into fields before the task starts, so execute sends what was
			// on screen when the button was pressed.
			rating = ratingBar.getRating();
			executeTask(submitCallback);
		}
	}

	private class CommentUpdateCallback extends ClickListener {

		public CommentUpdateCallback(CommentUpdateActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return commentService.updateComment(session.getGiftOption().getId(), title, content, rating, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showToast(R.string.comment_saved);
			// The form closes only in onSuccess, after the save has been accepted.
			finish();
		}
	}
}
