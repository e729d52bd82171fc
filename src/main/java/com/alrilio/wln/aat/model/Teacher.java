/*
 * Holds one teacher's account name, real name, subject and class-creator flag, and makes it
 * Parcelable so Android components can pass it to each other. writeToParcel writes the four fields
 * in a fixed order and the Parcel constructor reads them back in that same order, so any change
 * must be made to both.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Teacher implements Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * would shift values into the wrong fields.
     */
    protected Teacher(Parcel in) {
        userName = in.readString();
        realName = in.readString();
        subjectName = in.readString();
        isCreator = in.readInt();
    }

    /**
     * The framework uses this to rebuild a Teacher, or a typed Teacher array, from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };


    // 用户帐号。
    private String userName;
    // 用户真名。
    private String realName;
    //所教科目
    private String subjectName;
    // 是否是班级创建人。
    private int isCreator;

    /**
     * isCreator is an int flag rather than a boolean, and it travels through the parcel with
     * writeInt and readInt.
     */
    public int getIsCreator() {
        return isCreator;
    }

    public String getRealName() {
        return realName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getUserName() {
        return userName;
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Teacher() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(realName);
        dest.writeString(subjectName);
        dest.writeInt(isCreator);
    }
}
