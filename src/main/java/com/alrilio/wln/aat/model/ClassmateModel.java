/*
 * Carries a classmate's real name and avatar address as a Parcel so it can cross components.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order:
 * realName, then userPic.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one classmate, so it can be passed in an Intent or Bundle.
 */
public class ClassmateModel implements Parcelable {

    // 用户真名。
    private String realName;
    // 头像地址。
    private String userPic;

    public ClassmateModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping either side
     * silently swaps the two values.
     */
    protected ClassmateModel(Parcel in) {
        realName = in.readString();
        userPic = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<ClassmateModel> CREATOR = new Creator<ClassmateModel>() {
        @Override
        public ClassmateModel createFromParcel(Parcel in) {
            return new ClassmateModel(in);
        }

        @Override
        public ClassmateModel[] newArray(int size) {
            return new ClassmateModel[size];
        }
    };

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(userPic);
    }
}
