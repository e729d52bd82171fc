/*
 * Pairs a school's id with its display name; both are strings that stay null until set.
 */
package com.alrilio.wln.aat.model;

/**
 * One school of an area's school list.
 */
public class WSchoolModel {
    // 学校id。
    private String schoolID;
    // 学校名称。
    private String schoolName;

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
