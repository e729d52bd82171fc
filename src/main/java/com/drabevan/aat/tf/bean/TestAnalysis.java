/*
 * Extends a test item with result data: score rate, answer count, wrong-answer text, right answer,
 * analysis, remark and a knowledge-point list. The right answer is trimmed when it is set. The
 * analysis is rewritten once, on first read, through the inherited filterAlign, which accepts both
 * quoted and unquoted align values. The key methods build on the test id inherited from
 * TestContent.
 */
package com.drabevan.aat.tf.bean;

import android.text.TextUtils;

import java.util.List;

public class TestAnalysis extends TestContent {
	private String ScoreRate;
	private String TestAnswerCount;
	private String ErrAnswerText;
	private int if_right;
	private String doc_name;
	private List<TestAnalysisKPoint> kl_list;
	private String right_answer;
	private String analytic;
	private boolean analyticReplaced;
	private String Remark;

	public String getTestAnswerCount() {
		return TestAnswerCount;
	}

	public void setTestAnswerCount(String testAnswerCount) {
		TestAnswerCount = testAnswerCount;
	}

	public String getErrAnswerText() {
		return ErrAnswerText;
	}

	public void setErrAnswerText(String errAnswerText) {
		ErrAnswerText = errAnswerText;
	}

	public String getScoreRate() {
		return ScoreRate;
	}

	public void setScoreRate(String scoreRate) {
		ScoreRate = scoreRate;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public List<TestAnalysisKPoint> getKl_list() {
		return kl_list;
	}

	public void setKl_list(List<TestAnalysisKPoint> kl_list) {
		this.kl_list = kl_list;
	}

	public String getRight_answer() {
		return right_answer;
	}

	/**
	 * Surrounding whitespace is stripped, so " B \n" is stored as "B"; null stays null.
	 */
	public void setRight_answer(String right_answer) {
		if (right_answer != null) {
			this.right_answer = right_answer.trim();
		} else {
			this.right_answer = null;
		}
	}

	public String getAnalytic() {
		if (!analyticReplaced && !TextUtils.isEmpty(analytic)) {
			analytic = filterAlign(analytic);
			analyticReplaced = true;
		}
		return analytic;
	}

	public void setAnalytic(String analytic) {
		this.analytic = analytic;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setIf_right(int if_right) {
		this.if_right = if_right;
	}

	/**
	 * Correct only when if_right is 2; the default 0 reads as wrong.
	 */
	public boolean isAnswerRight() {
		return if_right == 2;
	}

	/**
	 * This class uses the suffix -jz; for test id "7" the three keys are "7-jz", "7-zq" and
	 * "7-bz".
	 */
	public String getAnalyticKey() {
		return getTest_id() + "-jz";
	}

	public String getRightAnsKey() {
		return getTest_id() + "-zq";
	}

	public String getRemarkKey() {
		return getTest_id() + "-bz";
	}
}
