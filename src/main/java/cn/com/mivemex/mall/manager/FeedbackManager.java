package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.Feedback;

/**
 * The feedback the feedback list hands to its detail screen.
 */
public class FeedbackManager {

	private static FeedbackManager instance;

	private Feedback feedback;

	public static synchronized FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	public Feedback getFeedback() {
		return feedback;
	}

	public void setFeedback(Feedback feedback) {
		this.feedback = feedback;
	}
}
