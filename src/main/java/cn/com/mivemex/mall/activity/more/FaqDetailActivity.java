/*
 * Shows the question and answer of one FAQ entry. onCreate stores the "faq_sysno" extra in
 * faqSysno before starting the task. FaqDetailLoadCallback.execute passes that value to
 * FaqService.loadFaq, and onSuccess hands the "faq" result to showFaq.
 */
package cn.com.mivemex.mall.activity.more;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.FaqItem;
import cn.com.mivemex.mall.service.FaqService;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class FaqDetailActivity extends BaseActivity2 {

	int faqSysno;
	private TextView questionView;
	private TextView answerView;

	FaqService faqService = new FaqService();

	private LoadCallback loadCallback = new FaqDetailLoadCallback(this);

	static void access$100(FaqDetailActivity activity, FaqItem result) {
		activity.showFaq(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_detail_page);
		setIconResource(R.drawable.ic_title_faq);
		setNavigationMode(5);

		questionView = (TextView) findViewById(R.id.faq_question);
		answerView = (TextView) findViewById(R.id.faq_answer);

		// When the extra is missing this defaults to 0, and 0 is then the sysno sent to the
		// service.
		faqSysno = getIntent().getIntExtra("faq_sysno", 0);

		loadFaq();
	}

	private void loadFaq() {
		startTask(loadCallback);
	}

	private void showFaq(FaqItem result) {
		// A null result leaves both text views as the layout set them.
		if (result != null) {
			questionView.setText(result.getQuestion());
			answerView.setText(result.getAnswer());
		}
	}

	private class FaqDetailLoadCallback extends LoadCallback {

		public FaqDetailLoadCallback(FaqDetailActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return faqService.loadFaq(faqSysno, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showFaq((FaqItem) result.get("faq"));
		}
	}
}
