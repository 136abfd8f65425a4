/*
 * Lets the user edit the share text prepared in the ShareManager singleton and send it to the
 * platform stored there. The hint names the account bound to that platform, or a default string
 * when none is bound, and the stored image, when present, is shown and sent with the text. A
 * successful share shows a toast and closes the screen; an error shows its message and keeps the
 * screen open so the user can try again.
 */
package cn.com.mivemex.mall.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.ShareManager;
import com.syledex.snsservice.SnsCallback;
import com.syledex.snsservice.SnsManager;
import com.syledex.snsservice.SnsPlatform;

/**
 * Product share to more social platform
 */
public class ShareActivity extends BaseActivity2 implements View.OnClickListener {
	/* UI components */
	private TextView hintView;
	private EditText contentEdit;
	private ImageView pictureView;
	private Button shareButton;
	/* resources and manager */
	private SnsManager snsManager;
	private ShareManager shareManager = ShareManager.getInstance();
	private SnsCallback shareCallback = new ShareCallback(this);

	@Override
	public void onClick(View v) {
		// Empty text is refused with a toast; otherwise the stored platform is selected on
		// SnsManager before the share is sent to it.
		String content = contentEdit.getText().toString();
		if (content.length() == 0) {
			showToast(2131493011);
		} else {
			snsManager.selectPlatform(shareManager.getPlatform());
			snsManager.share(this, content,
					shareManager.getImage(), shareManager.getPlatform(), shareCallback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903202);
		setTitleImage(2130838121);
		setLeftButtonType(2);
		hintView = (TextView) findViewById(R.id.hint);
		contentEdit = (EditText) findViewById(R.id.content);
		pictureView = (ImageView) findViewById(R.id.picture);
		shareButton = (Button) findViewById(R.id.share_btn);
		shareButton.setOnClickListener(this);

		snsManager = SnsManager.getInstance(this);
		if (snsManager.isBound(shareManager.getPlatform())) {
			hintView.setText(getString(2131493008,
					snsManager.getUserName(shareManager.getPlatform())));
		} else {
			hintView.setText(getString(2131493008,
					getString(2131493009)));
		}
		contentEdit.setText(shareManager.getContent());
		// Puts the cursor at the end of the prefilled text.
		contentEdit.setSelection(shareManager.getContent().length());
		if (shareManager.getImage() != null) {
			pictureView.setImageBitmap(shareManager.getImage());
		}
	}

	private class ShareCallback extends SnsCallback {

		public ShareCallback(ShareActivity hostActivity) {
		}

		public void onComplete(SnsPlatform platform) {
			showToast(R.string.share_success);
			finish();
		}

		public void onError(String message) {
			showMessage(message);
		}
	}
}
