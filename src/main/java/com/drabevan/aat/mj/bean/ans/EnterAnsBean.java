/*
 * One answer-sheet question as received: its number (JSON key TestNumID), an IfChoose code, full
 * score text, score step, option count and the saved answer in two forms. An IfChoose of 3 means
 * single choice, 2 means multiple choice and 0 means not a choice. getAnswer picks which stored
 * answer applies. EnterAnsMultiItem reads these values to build a list row.
 */
package com.drabevan.aat.mj.bean.ans;

import com.alibaba.fastjson.annotation.JSONField;

public class EnterAnsBean {

    private String TestNum;
    private int IfChoose;
    private String Score;
    private float Step;
    private int OptionNum;
    private String AnswerText;
    private String AnswerScore;

    private String AnswerID;//答题数据的id

    @JSONField(name = "TestNumID")
    public String getTestNum() {
        return TestNum;
    }

    @JSONField(name = "TestNumID")
    public void setTestNum(String testNum) {
        TestNum = testNum;
    }

    /**
     * Codes other than 0, 2 and 3 make all three checks false. getAnswer still returns AnswerText
     * for them.
     */
    public boolean isSingleType() {
        return IfChoose == 3;
    }

    public boolean isMultiType() {
        return IfChoose == 2;
    }

    public boolean isNotChoice() {
        return IfChoose == 0;
    }

    public void setIfChoose(int ifChoose) {
        IfChoose = ifChoose;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public float getStep() {
        return Step;
    }

    public void setStep(float step) {
        Step = step;
    }

    public int getOptionNum() {
        return OptionNum;
    }

    public void setOptionNum(int optionNum) {
        OptionNum = optionNum;
    }

    /**
     * Example: with IfChoose 0 and AnswerScore "3.5" this returns "3.5". With IfChoose 2 it
     * returns AnswerText, such as "A,C".
     */
    public String getAnswer() {
        if (isNotChoice()) {
            return AnswerScore;
        } else {
            return AnswerText;
        }
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }

    public void setAnswerScore(String answerScore) {
        AnswerScore = answerScore;
    }

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }


}
