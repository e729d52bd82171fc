/*
 * Holds one question-and-answer pair as two strings, each with a plain getter and setter.
 */
package com.drabevan.aat.user.bean;

public class FAQ {

    /**
     * Question : 问题1
     * Answer : 答案1
     */

    private String Question;
    private String Answer;

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }
}
