/*
 * Holds one submitted paper record as ten String fields with matching getters and setters, with no
 * checks or conversion. Counts, score and time are kept as text, so any arithmetic on them needs
 * parsing by the caller. An instance is filled either field by field after the empty constructor
 * or all at once through the ten-argument constructor.
 */
package com.alrilio.wln.aat.model;

public class PracticeModel {
    private String testRecordName;//试卷名
    private String style;//试卷类型
    private String docName;//教材名
    private String loadDate;//提交日期
    private String loadTime;//用时
    private String rightAmount;//正确题数
    private String allAmount;//总题数
    private String score;//得分
    private String testID;//记录id
    /**
     * Carries no description beside it; it is set only through the ten-argument constructor or
     * setContent.
     */
    private String content;

    /**
     * Leaves every field null until the setters are called.
     */
    public PracticeModel() {
    }

    /**
     * Parameters run in a different order from the field declarations, with loadDate last. All ten
     * are String, so a swapped argument still compiles and lands in the wrong field.
     */
    public PracticeModel(String allAmount, String content, String docName, String loadTime, String rightAmount, String score, String style, String testID, String testRecordName, String loadDate) {
        this.allAmount = allAmount;
        this.content = content;
        this.docName = docName;
        this.loadTime = loadTime;
        this.rightAmount = rightAmount;
        this.score = score;
        this.style = style;
        this.testID = testID;
        this.testRecordName = testRecordName;
        this.loadDate = loadDate;
    }

    public String getLoadDate() {

        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getRightAmount() {
        return rightAmount;
    }

    public void setRightAmount(String rightAmount) {
        this.rightAmount = rightAmount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getTestRecordName() {
        return testRecordName;
    }

    public void setTestRecordName(String testRecordName) {
        this.testRecordName = testRecordName;
    }

}
