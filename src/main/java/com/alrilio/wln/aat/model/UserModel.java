/*
 * Holds the logged-in user's profile as plain string fields that AppPrefs turns into JSON on
 * saveUser and back into an object on getUser. Every field starts as an empty string, so a fresh
 * instance yields "" rather than null from each getter. getUser returns such an instance when
 * nothing is saved.
 */
package com.alrilio.wln.aat.model;

/**
 * The locally stored profile of the logged-in user, saved as JSON by AppPrefs.
 */
public class UserModel {
    // 用户帐号。
    private String account = "";
    // 用户真名。
    private String name = "";
    // 头像地址。
    private String imageUrl = "";
    // 年级名称。
    private String grade = "";
    // 年级id。
    private String gradeId = "";
    // 学校名称。
    private String school = "";
    // 学校id。
    private String schoolId = "";
    // 地区名称。
    private String area = "";
    // 地区id。
    private String areaId = "";
    // 所用教材版本。
    private String useVersion = "";
    // 同步章节版本。
    private String chapterVersion = "";

    /**
     * fastjson writes and reads each field through its getter and setter pair, so a new field
     * needs both to survive a save and a reload.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * The id fields are kept as strings beside their display names, for example gradeId beside
     * grade, and both are saved together.
     */
    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getUseVersion() {
        return useVersion;
    }

    public void setUseVersion(String useVersion) {
        this.useVersion = useVersion;
    }

    public String getChapterVersion() {
        return chapterVersion;
    }

    public void setChapterVersion(String chapterVersion) {
        this.chapterVersion = chapterVersion;
    }
}
