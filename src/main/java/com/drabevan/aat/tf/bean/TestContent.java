/*
 * Models one test item mapped from JSON by fastjson, holding the user's answer, its choice type
 * and any nested SubTest items. There are two answer stores: the raw string from setAnswer, and a
 * letter list built lazily by appendMultiAnswer or deleteMultiAnswer. For multi-choice items,
 * getAnswer prefers that list, joined with commas. The title's align attributes are rewritten to
 * CSS on first read by filterAlign, which is package-visible and also called by TestAnalysis.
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

public class TestContent {
	private String test_id;
	private String answer_id;
	private int index;

	private boolean done;
	/**
	 * Values outside 0 to 3 make every type check below return false.
	 */
	private int if_choose;

	private String answer;
	private List<String> multiAnsList;
	private List<String> options;

	private String title;
	private boolean titleReplaced;

	/**
	 * Any non-zero value means collected; setCollect writes back only 0 or 1.
	 */
	private int is_collect;

	private List<SubTest> sub;
	private int testNum;

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	@JSONField(name = "test_title")
	public String getTitle() {
		if (!titleReplaced && !TextUtils.isEmpty(title)) {
			title = filterAlign(title);
			titleReplaced = true;
		}
		if (isMultiType()) {
			return "(多选题)" + title;
		}
		return title;
	}

	/**
	 * The optional quotes let align=center, align="center" and the unbalanced align="center all
	 * match; for example, <td align="right"> becomes <td style="text-align:end">.
	 */
	String filterAlign(String orig) {
		return orig.replaceAll("align=\"?center\"?", "style=\"text-align:center\"")
				.replaceAll("align=\"?right\"?", "style=\"text-align:end\"");
	}

	@JSONField(name = "test_title")
	public void setTitle(String title) {
		this.title = title;
	}

	public void setIf_choose(int if_choose) {
		this.if_choose = if_choose;
	}

	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}

	public int getTestNum() {
		return testNum;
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

	public boolean isMixType() {
		return if_choose == 1;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public boolean isCollect() {
		return is_collect != 0;
	}

	public void setCollect(boolean collect) {
		if (collect) {
			is_collect = 1;
		} else {
			is_collect = 0;
		}
	}

	private boolean isAnswerEmpty() {
		return answer == null
				|| answer.isEmpty()
				|| answer.equals("[\"\"]")
				|| answer.equals("[]");
	}

	/**
	 * Setting an empty answer never clears done; only setDone or deleteMultiAnswer set it to
	 * false.
	 */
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
				// An existing list overrides the stored string, so [B, D] is returned as "B,D".
				// With no list the raw answer is returned, and null becomes "".
				return CollectionsKt.joinToString(multiAnsList, ",", "", "", -1, "...", null);
			}
		} else {
			if (this.answer == null) return "";
			else return this.answer;
		}
	}

	@NonNull
	public List<String> getAnswerList() {
		// Sorts the field itself in place, so the caller sees, and may change, the same list that
		// the append and delete methods use.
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
				multiAnsList = new ArrayList<>(4);
				// Before the first change, seed from the stored answer: each letter in abc whose
				// index is below the option count is kept if the answer contains it. options must
				// be set whenever the answer is non-empty.
				if (!isAnswerEmpty()) {
					for (int i = 0; i < options.size(); i++) {
						if (answer.contains(abc[i])) {
							multiAnsList.add(abc[i]);
						}
					}
				}
			}
			// There is no duplicate check: appending an existing letter adds it a second time, and
			// the joined answer then shows it twice.
			multiAnsList.add(ans);
			done = true;
		}
	}

	public void deleteMultiAnswer(String ans) {
		if (isMultiType()) {
			if (multiAnsList == null) {
				multiAnsList = new ArrayList<>(4);
				if (!isAnswerEmpty()) {
					for (int i = 0; i < options.size(); i++) {
						if (answer.contains(abc[i])) {
							multiAnsList.add(abc[i]);
						}
					}
				}
			}
			// List.remove(Object) removes only the first match; done turns false once the list is
			// empty.
			multiAnsList.remove(ans);
			done = !multiAnsList.isEmpty();
		}
	}

	@JSONField(name = "test_options")
	public List<String> getOptions() {
		return options;
	}

	@JSONField(name = "test_options")
	public void setOptions(List<String> optionList) {
		// Each option is passed through StringUtilKt.getOptionContent; optionList must not be
		// null.
		options = new ArrayList<>(optionList.size());
		for (String option : optionList) {
			this.options.add(StringUtilKt.getOptionContent(option));
		}
	}

	/**
	 * Letters for option positions 0 to 8, also used by SubTest when seeding its answer list.
	 */
	static String[] abc = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};

	public List<SubTest> getSub() {
		return sub;
	}

	public void setSub(List<SubTest> sub) {
		this.sub = sub;
	}

	/**
	 * The cache key is the bare test id, with no suffix.
	 */
	public String getTestKey() {
		return test_id;
	}
}
