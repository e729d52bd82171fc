/*
 * Turns answer-sheet data into rows for a multi-type list adapter. Title rows are built from a
 * string and an item type; question rows are built from an EnterAnsBean. A question row picks its
 * type from the choice kind and option count and keeps the previously saved answer. New selections
 * then collect in ansList through appendAnswer and deleteMultiAnswer, and updateAnswer copies
 * either the chosen score or the joined selections back into the saved answer. getScoreRange lists
 * the selectable scores from 0 up to the full score.
 */
package com.drabevan.aat.mj.bean.ans;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class EnterAnsMultiItem implements MultiItemEntity {
    @EnterAnsItemType
    private int itemType;

    private String title;
    private String qstNum;//题号  1题 2题
    private String score;//分值 (5分)
    private int optionNum;//选项数量

    private String oldChoiceAns;//A,B,C
    private String scoreAns;//0.5

    private String answerId;//答案数据id
    private float totalScore;//总分
    private float step;//分值计步器

    private List<String> ansList;
    /**
     * A value of -1 means no single-choice option is selected.
     */
    private int oldSelectSingleIndex = -1;

    private static String abc[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};

    public EnterAnsMultiItem(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    /**
     * oldChoiceAns and scoreAns both start from the same saved answer. The item type chosen below
     * decides which one is used.
     */
    public EnterAnsMultiItem(EnterAnsBean ansBean) {
        this.qstNum = ansBean.getTestNum() + "题";
        this.score = "(" + ansBean.getScore() + "分)";
        // parseFloat throws on null or non-numeric text, so the bean's score must be a number such
        // as "5".
        this.totalScore = Float.parseFloat(ansBean.getScore());
        this.step = ansBean.getStep();
        this.oldChoiceAns = ansBean.getAnswer();
        this.scoreAns = ansBean.getAnswer();
        this.optionNum = ansBean.getOptionNum();
        this.answerId = ansBean.getAnswerID();

        if (ansBean.isSingleType()) {
            // Compares whole labels, so "B" gives index 1. A value like "B,C" matches no label and
            // leaves the index at -1.
            if (!TextUtils.isEmpty(oldChoiceAns)) {
                for (int i = 0; i < abc.length; i++) {
                    if (abc[i].equals(oldChoiceAns)) {
                        oldSelectSingleIndex = i;
                        break;
                    }
                }
            }


            // Four or fewer options get the compact type. For example, 5 options give
            // SINGLE_CHOICE_2.
            if (ansBean.getOptionNum() <= 4) {
                this.itemType = EnterAnsItemType.SINGLE_CHOICE;
            } else {
                this.itemType = EnterAnsItemType.SINGLE_CHOICE_2;
            }

        } else if (ansBean.isMultiType()) {
            if (ansBean.getOptionNum() <= 4) {
                this.itemType = EnterAnsItemType.MULTI_CHOICE;
            } else {
                this.itemType = EnterAnsItemType.MULTI_CHOICE_2;
            }

        } else {
            // Any code that is neither single nor multiple choice, not just 0, becomes a score
            // picker.
            this.itemType = EnterAnsItemType.SCORE_SPINNER;
        }
    }

    private boolean last;

    /**
     * Runs the bean constructor, then stores the flag that isLast returns.
     */
    public EnterAnsMultiItem(EnterAnsBean ansBean, boolean last) {
        this(ansBean);
        this.last = last;
    }

    public String getTitle() {
        return title;
    }

    public String getQstNum() {
        return qstNum;
    }

    public String getTotalScoreFormat() {
        return score;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public String getScoreAns() {
        return scoreAns;
    }

    public String getAnswerId() {
        return answerId;
    }

    public boolean isLast() {
        return last;
    }


    public int getOldSelectSingleIndex() {
        return oldSelectSingleIndex;
    }

    /**
     * For score rows, the passed answer replaces scoreAns. For choice rows the argument is
     * ignored, and the saved answer becomes the current selections joined with commas, so [A, C]
     * becomes "A,C".
     */
    public void updateAnswer(String answer) {

        if (itemType == EnterAnsItemType.SCORE_SPINNER) {
            this.scoreAns = answer;
        } else {
            this.oldChoiceAns = getChoiceAnsStr();
        }

    }

    /**
     * Re-derives the single-choice index from the saved answer, discarding any index appendAnswer
     * set since then. An empty answer resets it to -1. A non-empty answer that matches no label
     * keeps the current index.
     */
    public void answerError() {

        if (isSingleType()) {
            if (!TextUtils.isEmpty(oldChoiceAns)) {
                for (int i = 0; i < abc.length; i++) {
                    if (abc[i].equals(oldChoiceAns)) {
                        oldSelectSingleIndex = i;
                        return;
                    }
                }
            } else {
                oldSelectSingleIndex = -1;
            }
        }

    }

    /**
     * Returns an empty string when nothing is selected. Otherwise it joins the entries with ","
     * and uses no prefix, suffix or truncation limit.
     */
    private String getChoiceAnsStr() {
        if (ansList == null || ansList.isEmpty()) {
            return "";
        }
        return CollectionsKt.joinToString(ansList, ",", "", "", -1, "...", null);
    }

    /**
     * Never returns null. It sorts the shared list in place on every call, so selection order is
     * lost: [C, A] becomes [A, C] for every holder of the list.
     */
    @NonNull
    public List<String> getAnswerList() {
        if (ansList == null) {
            ansList = new ArrayList<>();
        }
        if (ansList.size() > 1) {
            Collections.sort(ansList);//对答案排序
        }

        return ansList;
    }

    public void appendAnswer(String ans) {

        // The first edit seeds ansList from the saved answer so existing picks are kept. With
        // saved "A,C" and 4 options, the list is [A, C] before ans is added.
        if (isMultiType()) {

            if (ansList == null) {
                ansList = new ArrayList<>(4);
                if (!TextUtils.isEmpty(oldChoiceAns)) {
                    for (int m = 0; m < optionNum; m++) {
                        if (oldChoiceAns.contains(abc[m])) {
                            //保留原有答案
                            ansList.add(abc[m]);
                        }
                    }
                }
            }

            // Adds without checking for duplicates, so an option already present is stored twice.
            ansList.add(ans);
        } else if (isSingleType()) {

            // Single choice keeps at most one entry: the index follows the label, and the list's
            // only slot is replaced. An unknown label leaves the index unchanged.
            for (int m = 0; m < abc.length; m++) {
                if (abc[m].equals(ans)) {
                    oldSelectSingleIndex = m;
                    break;
                }
            }

            if (ansList == null) {
                ansList = new ArrayList<>();
                ansList.add(ans);
                return;
            }

            if (ansList.isEmpty()) {
                ansList.add(ans);
            } else {
                ansList.set(0, ans);
            }
        }
    }

    /**
     * Seeds the list from the saved answer just as appendAnswer does, then removes the first
     * matching entry. Single-choice and score rows are left untouched.
     */
    public void deleteMultiAnswer(String ans) {

        if (isMultiType()) {
            if (ansList == null) {
                ansList = new ArrayList<>(4);
                if (!TextUtils.isEmpty(oldChoiceAns)) {
                    for (int m = 0; m < optionNum; m++) {
                        if (oldChoiceAns.contains(abc[m])) {
                            //保留原有答案
                            ansList.add(abc[m]);
                        }
                    }
                }
            }

            ansList.remove(ans);
        }
    }

    /**
     * Checks the saved answer, not ansList, by substring. Saved "A,C" reports indexes 0 and 2 as
     * selected. The index must lie between 0 and 8.
     */
    public boolean isSelected(int index) {
        //对应选项 之前是否有选择
        return !TextUtils.isEmpty(oldChoiceAns) && oldChoiceAns.contains(abc[index]);
    }

    public boolean isSingleType() {
        return itemType == EnterAnsItemType.SINGLE_CHOICE || itemType == EnterAnsItemType.SINGLE_CHOICE_2;
    }

    public boolean isMultiType() {
        return itemType == EnterAnsItemType.MULTI_CHOICE || itemType == EnterAnsItemType.MULTI_CHOICE_2;
    }

    private List<String> scoreRange;

    /**
     * Built once and then cached. Example: a total of 2 with a step of 0.5 gives "0", "0.5", "1",
     * "1.5", "2", with ".0" trimmed from whole numbers. The step must be above zero or the loop
     * never ends.
     */
    public List<String> getScoreRange() {
        if (scoreRange == null) {
            scoreRange = new ArrayList<>();
            float i = 0;
            while (i <= totalScore) {
                String s = Float.toString(i);
                if (s.endsWith(".0")) {
                    s = s.substring(0, s.length() - 2);
                }
                scoreRange.add(s);
                i += step;
            }
        }
        return scoreRange;
    }

    /**
     * Returns the EnterAnsItemType constant that the adapter uses to choose a row layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
