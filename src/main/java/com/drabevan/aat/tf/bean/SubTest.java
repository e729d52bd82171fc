/*
 * Models one sub-question mapped from JSON by fastjson, keeping its answer state in step as
 * options are picked. There are two answer stores: the raw string given to setAnswer, and a letter
 * list built lazily by appendMultiAnswer or deleteMultiAnswer. Once that list exists, getAnswer
 * for a multi-choice question returns the list joined with commas instead of the string. The title
 * and the analysis have their align attributes rewritten to CSS on first read. The id is the base
 * for cache keys with fixed suffixes.
 */
package com.drabevan.aat.tf.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.drabevan.aat.util.StringUtilKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class SubTest {
	private String id;
	private int index;

	private boolean done;
	private int if_choose;
	private String ScoreRate;
	private String TestAnswerCount;
	private String ErrAnswerText;
	private int if_right;
	private String answer;
	private List<String> multiAnsList;
	private String answer_id;
	private String Remark;
	private List<String> options;
	private String title;
	private String analytic;
	private String right_answer;
	/**
	 * Each flag limits its text to one rewrite; the rewritten text replaces the stored field, so
	 * later reads skip the regex.
	 */
	private boolean titleReplaced;
	private boolean analyticReplaced;
	private String indexIndicate;
	private String yourScore;

	@JSONField(name = "TestNumID")
	public String getIndexIndicate() {
		return indexIndicate;
	}

	@JSONField(name = "TestNumID")
	public void setIndexIndicate(String indexIndicate) {
		this.indexIndicate = indexIndicate;
	}

	@JSONField(name = "AnswerScore")
	public String getYourScore() {
		return yourScore;
	}

	@JSONField(name = "AnswerScore")
	public void setYourScore(String yourScore) {
		this.yourScore = yourScore;
	}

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

	public void setIf_right(int if_right) {
		this.if_right = if_right;
	}

	/**
	 * Only the value 2 counts as correct; any other if_right, including the default 0, reads as
	 * wrong.
	 */
	public boolean isRight() {
		return if_right == 2;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	@JSONField(name = "sub_title")
	public String getTitle() {
		// filterAlign runs at most once per object. setTitle does not reset titleReplaced, so a
		// title set after the first read is returned unrewritten.
		if (!titleReplaced && !TextUtils.isEmpty(title)) {
			title = filterAlign(title);
			titleReplaced = true;
		}
		// The multi-choice prefix is added on every read and never stored, so it does not pile up
		// across calls.
		if (isMultiType()) {
			return "(多选题)" + title;
		}
		return title;
	}

	@JSONField(name = "sub_title")
	public void setTitle(String title) {
		this.title = title;
	}

	public void setIf_choose(int if_choose) {
		this.if_choose = if_choose;
	}

	@JSONField(name = "sub_analytic")
	public String getAnalytic() {
		if (!analyticReplaced && !TextUtils.isEmpty(analytic)) {
			analytic = filterAlign(analytic);
			analyticReplaced = true;
		}
		return analytic;
	}

	/**
	 * Matches only the unquoted forms: <p align=center> becomes <p style="text-align:center">, and
	 * align=right maps to text-align:end.
	 */
	private String filterAlign(String orig) {
		return orig.replaceAll("align=center", "style=\"text-align:center\"")
				.replaceAll("align=right", "style=\"text-align:end\"");
	}

	@JSONField(name = "sub_analytic")
	public void setAnalytic(String analytic) {
		this.analytic = analytic;
	}

	@JSONField(name = "sub_right_answer")
	public String getRight_answer() {
		return right_answer;
	}

	@JSONField(name = "sub_right_answer")
	public void setRight_answer(String right_answer) {
		this.right_answer = right_answer;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isSingleType() {
		// if_choose为1混合题型，2多选题，3单选题，0不选
		return if_choose == 3;
	}

	public boolean isMultiType() {
		return if_choose == 2;
	}

	public boolean isNotChoice() {
		return if_choose == 0;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	/**
	 * An answer counts as empty when it is null, "", or the JSON texts [""] or [].
	 */
	private boolean isAnswerEmpty() {
		return answer == null
				|| answer.isEmpty()
				|| answer.equals("[\"\"]")
				|| answer.equals("[]");
	}

	/**
	 * Only a non-empty answer sets done. An empty one leaves done as it was and never clears it.
	 */
	@JSONField(name = "sub_answer")
	public void setAnswer(String answer) {
		this.answer = answer;
		if (!isAnswerEmpty()) {
			this.done = true;
		}
	}

	@NonNull
	public String getAnswer() {
		if (isMultiType()) {// 多选题，将list转换为ans String用于提交答案
			if (multiAnsList == null) {
				if (this.answer == null) return "";
				else return this.answer;
			} else {
				// An existing list wins over the answer string: for example, [A, C] is returned as
				// "A,C".
				return CollectionsKt.joinToString(multiAnsList, ",", "", "", -1, "...", null);
			}
		} else {
			if (this.answer == null) return "";
			else return this.answer;
		}
	}

	/**
	 * Sorts the shared list in place and returns that same list, so callers can change it. A list
	 * built as [C, A] reads back as [A, C].
	 */
	@NonNull
	public List<String> getAnswerList() {
		if (multiAnsList == null) {
			multiAnsList = new ArrayList<>();
		}
		if (!multiAnsList.isEmpty())
			Collections.sort(multiAnsList);
		return multiAnsList;
	}

	public void appendMultiAnswer(String ans) {
		if (isMultiType()) {
			if (multiAnsList == null) {
				// On first use the list is seeded from the stored answer: for each option index i,
				// letter abc[i] is added if the answer text contains it. For example, answer "A,C"
				// with four options seeds [A, C]. options must be set whenever the answer is
				// non-empty.
				multiAnsList = new ArrayList<>(4);
				if (!isAnswerEmpty()) {
					for (int i = 0; i < options.size(); i++) {
						if (answer.contains(TestContent.abc[i])) {
							multiAnsList.add(TestContent.abc[i]);
						}
					}
				}
			}
			// There is no duplicate check: appending a letter already in the list adds it again.
			multiAnsList.add(ans);
			done = true;
		}
	}

	public void deleteMultiAnswer(String ans) {
		if (isMultiType()) {
			// Seeds the list from the answer string the same way appendMultiAnswer does, so a
			// deletion also works before any append.
			if (multiAnsList == null) {
				multiAnsList = new ArrayList<>(4);
				if (!isAnswerEmpty()) {
					for (int i = 0; i < options.size(); i++) {
						if (answer.contains(TestContent.abc[i])) {
							multiAnsList.add(TestContent.abc[i]);
						}
					}
				}
			}
			multiAnsList.remove(ans);
			// done follows the list: removing the last selected letter marks the question undone.
			done = !multiAnsList.isEmpty();
		}
	}

	@JSONField(name = "sub_options")
	public List<String> getOptions() {
		return options;
	}

	@JSONField(name = "sub_options")
	public void setOptions(List<String> optionList) {
		// Each option is passed through StringUtilKt.getOptionContent before it is stored;
		// optionList must not be null.
		options = new ArrayList<>(optionList.size());
		for (String option : optionList) {
			this.options.add(StringUtilKt.getOptionContent(option));
		}
	}

	public String getTestKey() {
		return id;
	}

	/**
	 * Keys share the id as a prefix and differ by suffix: id "42" gives "42", "42-jx", "42-zq" and
	 * "42-bz" for the test, the analysis, the right answer and the remark.
	 */
	public String getAnalyticKey() {
		return id + "-jx";
	}

	public String getRightAnsKey() {
		return id + "-zq";
	}

	public String getRemarkKey() {
		return id + "-bz";
	}
}
