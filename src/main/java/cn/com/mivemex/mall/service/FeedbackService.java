/*
 * Lists feedback entries as List<Feedback> under "feedbacks", or sends one entry. updateFeedback
 * passes a null reply type and gets only "result".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Feedback;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;

public class FeedbackService {

	public long queryFeedbacks(ServiceClient client) {
		return client.send("queryFeedbacks", null, "feedbacks", new TypeToken<List<Feedback>>() {
		}.getType());
	}

	public long updateFeedback(Feedback feedback, ServiceClient client) {
		return client.send("updateFeedback", feedback, "result", null);
	}
}
