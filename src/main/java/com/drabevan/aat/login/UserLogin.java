package com.drabevan.aat.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The account a login, register or password reset answers with; isNeedField asks for the user's
 * nickname, area, school and grade before home.
 */
public class UserLogin {

    private String userName;
    private String userID;
    private String userCode;
    /**
     * Stays false when the reply omits isNeedField.
     */
    private boolean needField;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * The name is pinned on both getter and setter, because from isNeedField() the bean property
     * would be "needField" and the reply's key would not match.
     */
    @JSONField(name = "isNeedField")
    public boolean isNeedField() {
        return needField;
    }

    @JSONField(name = "isNeedField")
    public void setNeedField(boolean needField) {
        this.needField = needField;
    }
}
