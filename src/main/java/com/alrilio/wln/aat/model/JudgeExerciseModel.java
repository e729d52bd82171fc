/*
 * Holds one judged answer as seven string values, such as an answer ID, a right-or-wrong value and
 * a score, with a getter and setter for each. It is not Parcelable and does no conversion, so
 * Score and Number stay as text.
 */
package com.alrilio.wln.aat.model;

public class JudgeExerciseModel {

    /**
     * Field names are capitalised and match the setter parameters, which is why each setter
     * assigns through this.
     */
    private String AnswerID;
    private String IfRight;
    private String Number;
    private String OrderID;
    /**
     * Kept as given; no numeric check happens here, so callers must parse it before doing
     * arithmetic.
     */
    private String Score;
    private String TestID;
    private String TestType;

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String AnswerID) {
        this.AnswerID = AnswerID;
    }

    public String getIfRight() {
        return IfRight;
    }

    public void setIfRight(String IfRight) {
        this.IfRight = IfRight;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String Score) {
        this.Score = Score;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String TestID) {
        this.TestID = TestID;
    }

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String TestType) {
        this.TestType = TestType;
    }

}
