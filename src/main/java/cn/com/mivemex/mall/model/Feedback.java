/*
 * A feedback entry. Title and content can be set here, while reply and time are only read.
 */
package cn.com.mivemex.mall.model;

import java.util.Date;

public class Feedback {

	private String title;

	private String content;

	private String reply;

	private Date time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public Date getTime() {
		return time;
	}
}
