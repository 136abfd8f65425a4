/*
 * Binds each feedback in the list to a row with its title and its send time, formatted by
 * DateUtils. A recycled view is reused as handed in, and a row's item id is its position.
 */
package cn.com.mivemex.mall.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.model.Feedback;

import com.syledex.core.common.util.DateUtils;

import java.util.List;

/**
 * The member's feedback: title and when it was sent.
 */
public class FeedbackAdapter extends BaseAdapter {

	private Activity activity;
	private int layoutId;
	private List feedbacks;

	public FeedbackAdapter(Activity activity, int layoutId, List feedbacks) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.feedbacks = feedbacks;
	}

	public int getCount() {
		return feedbacks.size();
	}

	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		// A null time sets an empty string instead of calling DateUtils.format. That also clears
		// any time left on a recycled row.
		Feedback feedback = (Feedback) feedbacks.get(position);
		((TextView) view.findViewById(R.id.feedback_title)).setText(feedback.getTitle());
		((TextView) view.findViewById(R.id.feedback_time)).setText(
				feedback.getTime() != null ? DateUtils.format(feedback.getTime()) : "");
		return view;
	}
}
