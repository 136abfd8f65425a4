/*
 * Pairs a rating grade number with its display name, both strings stored and returned without
 * checks.
 */
package com.quadevo.net.map.entity;

/**
 * Title:    获取评分列表
 */
public class GetRatedGradesEntity {
	/** 获取评分No **/
	private String RatedGradeNo;
	/** 获取评分-名称 **/
	private String RatedGradeName;
	/** 获取评分No **/
	public String getRatedGradeNo() {
		// The number is text, so numeric comparisons need parsing first.
		return RatedGradeNo;
	}
	/** 获取评分No **/
	public void setRatedGradeNo(String ratedGradeNo) {
		RatedGradeNo = ratedGradeNo;
	}
	/** 获取评分-名称 **/
	public String getRatedGradeName() {
		return RatedGradeName;
	}
	/** 获取评分-名称 **/
	public void setRatedGradeName(String ratedGradeName) {
		RatedGradeName = ratedGradeName;
	}

}
