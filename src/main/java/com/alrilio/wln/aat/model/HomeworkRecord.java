/*
 * Holds one homework record as fourteen strings and has no logic. The fourteen-argument
 * constructor or the setters fill it, and the getters read the values back unchanged. Times,
 * counts and status are all kept as text exactly as given. Any parsing or comparison has to happen
 * in the code that uses them.
 */
package com.alrilio.wln.aat.model;

public class HomeworkRecord {

    public HomeworkRecord(){}

    /**
     * Takes fourteen strings in a fixed order and assigns each to the field of the same name.
     * Every parameter is a String, so passing two in the wrong order still compiles and only shows
     * up as wrong values. Callers must follow this exact sequence, with loadDate last.
     */
    public HomeworkRecord(String className, String endTime, String loadTime, String sendID,
                          String sendTime, String startTime, String status,
                          String subjectName, String testNum, String userName,
                          String workName, String workStyle, String workType,String loadDate) {
        this.className = className;
        this.endTime = endTime;
        this.loadTime = loadTime;
        this.sendID = sendID;
        this.sendTime = sendTime;
        this.startTime = startTime;
        this.status = status;
        this.subjectName = subjectName;
        this.testNum = testNum;
        this.userName = userName;
        this.workName = workName;
        this.workStyle = workStyle;
        this.workType = workType;
        this.loadDate = loadDate;
    }

    /**
     * Under the no-argument constructor every field stays null until a setter assigns it.
     */
    private String className;
    private String endTime;
    private String loadTime;
    private String sendID;
    private String sendTime;
    private String startTime;
    /**
     * status is a String here, unlike the int status in AatClazz, so any check against it must
     * compare strings.
     */
    private String status;
    private String subjectName;
    /**
     * testNum is text; this class never converts it to a number.
     */
    private String testNum;
    private String userName;
    private String workName;
    private String workStyle;
    private String workType;
    /**
     * loadDate is stored separately from loadTime. The class keeps no link between them, so
     * setting one leaves the other unchanged.
     */
    private String loadDate;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getSendID() {
        return sendID;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTestNum() {
        return testNum;
    }

    public void setTestNum(String testNum) {
        this.testNum = testNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkStyle() {
        return workStyle;
    }

    public void setWorkStyle(String workStyle) {
        this.workStyle = workStyle;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }
}
