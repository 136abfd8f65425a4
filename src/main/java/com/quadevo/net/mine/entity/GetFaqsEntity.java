/*
 * One question with its answer, both as read-only strings.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

/**
 * 常见问题
 */
public class GetFaqsEntity implements Serializable {
	private String Question;
	private String Answer;

	public String getQuestion() {
		return Question;
	}

	public String getAnswer() {
		return Answer;
	}
}
