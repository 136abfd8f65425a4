/*
 * One question-and-answer entry with its sysno, read through getters only.
 */
package cn.com.mivemex.mall.model;

public class FaqItem {

	private int sysno;

	private String question;

	private String answer;

	public int getSysno() {
		return sysno;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
