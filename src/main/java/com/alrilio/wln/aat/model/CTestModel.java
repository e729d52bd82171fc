/*
 * Holds one test item with its answer, analytic text and collection details, and can travel
 * through a Parcel. The eight-argument constructor and the Parcel share no common field order, so
 * each must be kept in line with its own counterpart: callers for the constructor, writeToParcel
 * for the Parcel constructor.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CTestModel implements Parcelable{

    private String analytic;
    private String answer;
    private String collectID;
    private String favName;
    private String loadTime;
    private String test;
    private String no;
    private boolean isCollect;

    public CTestModel(){}

    /**
     * Parameters follow the order analytic, answer, collectID, favName, isCollect, loadTime, no,
     * test; six of them are adjacent Strings, so swapping two at a call site still compiles and
     * silently mixes up the fields.
     */
    public CTestModel(String analytic, String answer, String collectID, String favName, boolean isCollect, String loadTime, String no, String test) {
        this.analytic = analytic;
        this.answer = answer;
        this.collectID = collectID;
        this.favName = favName;
        this.isCollect = isCollect;
        this.loadTime = loadTime;
        this.no = no;
        this.test = test;
    }

    /**
     * Read order is collectID, favName, loadTime, test, answer, analytic, no, then the flag byte,
     * matching writeToParcel exactly rather than the field declaration order.
     */
    public CTestModel(Parcel in) {
        collectID = in.readString();
        favName = in.readString();
        loadTime = in.readString();
        test = in.readString();
        answer = in.readString();
        analytic = in.readString();
        no = in.readString();
        // Any nonzero byte counts as true, so the 1 or 0 written for the flag round-trips.
        isCollect = in.readByte() != 0;
    }

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCollectID() {
        return collectID;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = favName;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * 参数写入Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collectID);
        dest.writeString(favName);
        dest.writeString(loadTime);
        dest.writeString(test);
        dest.writeString(answer);
        dest.writeString(analytic);
        dest.writeString(no);
        // Parcel has no boolean writer here, so the flag is stored as one byte, 1 for true and 0
        // for false.
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }

    /**
     * 返回内容描述
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * 实例化静态内部对象CREATOR实现接口Parcelable.Creator
     */
    public static final Creator<CTestModel> CREATOR = new Creator<CTestModel>() {
        @Override
        public CTestModel createFromParcel(Parcel source) {
            return new CTestModel(source);
        }

        @Override
        public CTestModel[] newArray(int size) {
            return new CTestModel[size];
        }
    };

}
