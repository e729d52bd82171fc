/*
 * Holds only the answered-question count, stored and returned unchanged.
 */
package com.drabevan.aat.mj.bean.ans;

public class AnsweredNumber {

    private int AnswerNum;

    public int getAnswerNum() {
        return AnswerNum;
    }

    public void setAnswerNum(int AnswerNum) {
        this.AnswerNum = AnswerNum;
    }
}
