/*
 * Base for the guiding item models: it holds a forum title, forum subtitle, title and a flag
 * telling a test item from another kind, and parcels these four values. Fields are protected so
 * subclasses can set isTest in their constructors. Each subclass declares its own CREATOR, so a
 * Parcel that recorded a subclass is rebuilt as that subclass and not through the one here.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GuidingBaseModel implements Parcelable{
    /**
     * forum title and title
     */
    protected String forumTitle;
    protected String forumSubTitle;
    protected String title;
    /**
     * Subclass constructors set this directly rather than through setIsTest.
     */
    protected boolean isTest;

    public String getForumSubTitle() {
        return forumSubTitle;
    }

    public void setForumSubTitle(String forumSubTitle) {
        this.forumSubTitle = forumSubTitle;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is forumTitle, forumSubTitle, title, then isTest as one byte, 1 for true and 0 for
        // false; the Parcel constructor reads the same order.
        dest.writeString(this.forumTitle);
        dest.writeString(this.forumSubTitle);
        dest.writeString(this.title);
        dest.writeByte(this.isTest ? (byte) 1 : (byte) 0);
    }

    public GuidingBaseModel() {
    }

    /**
     * Protected so subclasses can call it; any nonzero byte reads as true.
     */
    protected GuidingBaseModel(Parcel in) {
        this.forumTitle = in.readString();
        this.forumSubTitle = in.readString();
        this.title = in.readString();
        this.isTest = in.readByte() != 0;
    }

    /**
     * Rebuilds plain base instances only.
     */
    public static final Creator<GuidingBaseModel> CREATOR = new Creator<GuidingBaseModel>() {
        @Override
        public GuidingBaseModel createFromParcel(Parcel source) {
            return new GuidingBaseModel(source);
        }

        @Override
        public GuidingBaseModel[] newArray(int size) {
            return new GuidingBaseModel[size];
        }
    };
}
