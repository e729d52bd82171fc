/*
 * Holds one record as ten strings. The ten-argument constructor or the setters fill it, and the
 * getters read the values back unchanged. There is no parsing, validation or derived value.
 */
package com.alrilio.wln.aat.model;

public class Practice {
    public Practice(){}
    /**
     * Assigns ten strings in the fixed order allAmount, content, docName, loadTime, rightAmount,
     * score, style, testID, testRecordName, loadDate. All are String, so a misordered call
     * compiles and silently stores values in the wrong fields.
     */
    public Practice(String allAmount, String content, String docName, String loadTime,
                    String rightAmount,String score, String style, String testID, String testRecordName,String loadDate) {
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


    /**
     * allAmount, rightAmount and score are kept as text and are never parsed or combined in this
     * class.
     */
    private String allAmount;
    private String content;
    private String docName;
    private String loadTime;
    private String rightAmount;
    private String score;
    private String style;
    private String testID;
    private String testRecordName;

    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    /**
     * Declared after its accessors, but it is an ordinary field. It stays null until the
     * constructor or setLoadDate sets it.
     */
    private String loadDate;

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
