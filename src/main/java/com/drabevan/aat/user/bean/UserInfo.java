/*
 * Carries the user's profile as plain getters and setters: name, picture, nickname and grade, area
 * and school, each as an id plus a display name, and the VIP flag. The flag's accessors are mapped
 * to one JSON key in both directions. isVipUser derives a yes/no answer from the flag.
 */
package com.drabevan.aat.user.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's profile as the server sends the fields asked for; vipFlag comes under the key
 * "isVip", and only 1 counts as VIP.
 */
public class UserInfo {

    private String userName;
    private String userPicSrc;
    private String nickName;
    private int gradeID;
    private String areaID;
    private String areaName;
    private String schoolID;
    private String schoolName;
    private int vipFlag;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicSrc() {
        return userPicSrc;
    }

    public void setUserPicSrc(String userPicSrc) {
        this.userPicSrc = userPicSrc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGradeID() {
        return gradeID;
    }

    public void setGradeID(int gradeID) {
        this.gradeID = gradeID;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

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

    /**
     * The annotation sits on both the getter and the setter, so the key matches whether the object
     * is read from JSON or written to it.
     */
    @JSONField(name = "isVip")
    public int getVipFlag() {
        return vipFlag;
    }

    @JSONField(name = "isVip")
    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Left out of serialized output, so fastjson does not emit the derived value as an extra
     * "vipUser" key. A missing flag stays 0 and reads as not VIP.
     */
    @JSONField(serialize = false)
    public boolean isVipUser() {
        return vipFlag == 1;
    }
}
