/*
 * Describes one homework assignment: its class, completion status, id type, download date and
 * time, sender, subject, id, name, style and type. Every field is a String, including the numeric
 * status and type codes, so callers compare them as text, for example flag "2" rather than the
 * number 2. The class does nothing beyond the eleven-argument constructor and plain getters and
 * setters.
 */
package com.alrilio.wln.aat.model;

public class UHomework {
    public UHomework() {
    }

    /**
     * Parameters are in alphabetical order, and all of them are Strings. Two swapped arguments
     * still compile, so check positions carefully when calling it.
     */
    public UHomework(String classId, String flag, String idType, String loadDate, String loadTime,
                     String sendId, String subjectName, String workId, String workName,
                     String workStyle, String workType) {
        this.classId = classId;
        this.flag = flag;
        this.idType = idType;
        this.loadDate = loadDate;
        this.loadTime = loadTime;
        this.sendId = sendId;
        this.subjectName = subjectName;
        this.workId = workId;
        this.workName = workName;
        this.workStyle = workStyle;
        this.workType = workType;
    }

    // 所属班级Id。
    private String classId;
    // 表示完成状态：0-未完成，1-已完成，2-待批改，3-已批改。
    private String flag;
    // 应用标识号类型。Test：测试。
    private String idType;
    // 下载日期。
    private String loadDate;
    // 下载时间。
    private String loadTime;
    // 发送人。
    private String sendId;
    // 科目名称。
    private String subjectName;
    // 作业id。
    private String workId;
    // 作业名称。
    private String workName;
    // 作业形式：Test-作业，Practice-自由练。
    private String workStyle;
    // 作业类型。0-普通作业，1-期中复习，2-期末复习。
    private String workType;

    public String getClassId() {
        return classId;
    }

    /**
     * Returns the completion code as text, "0" to "3", as described on the flag field.
     */
    public String getFlag() {
        return flag;
    }

    public String getIdType() {
        return idType;
    }

    /**
     * loadDate and loadTime are separate strings that are never parsed here, so their format
     * depends entirely on whoever sets them.
     */
    public String getLoadDate() {
        return loadDate;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getSendId() {
        return sendId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkStyle() {
        return workStyle;
    }

    /**
     * Returns the type code as text, "0", "1" or "2", as described on the workType field.
     */
    public String getWorkType() {
        return workType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setWorkStyle(String workStyle) {
        this.workStyle = workStyle;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
