/*
 * Holds a question number label with an if_right string and an answered flag. It is a plain holder
 * and is not serialized. Each constructor sets a different subset of these fields.
 */
package com.alrilio.wln.aat.model;

public class TestNum {
    private String num;
    private String if_right;
    private boolean isAnswer;

    public TestNum() {
    }

    public String getIf_right() {
        return this.if_right;
    }

    public String getNum() {
        return this.num;
    }

    /**
     * Leaves if_right null and sets isAnswer to false explicitly.
     */
    public TestNum(String num) {
        this.num = num;
        this.isAnswer = false;
    }
    /**
     * Leaves isAnswer at its default of false.
     */
    public TestNum(String num,String if_right) {
        this.num = num;
        this.if_right=if_right;
    }

    public boolean isAnswer() {
        return this.isAnswer;
    }

    public void setAnswer(boolean answer) {
        this.isAnswer = answer;
    }

    /**
     * Leaves if_right null.
     */
    public TestNum(String num, boolean isAnswer) {
        this.num = num;
        this.isAnswer = isAnswer;
    }

    public void setIf_right(String if_right) {
        this.if_right = if_right;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
