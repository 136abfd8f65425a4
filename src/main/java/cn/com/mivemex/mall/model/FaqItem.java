package cn.com.mivemex.mall.model;

public class FaqItem {

	private String question;

	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
