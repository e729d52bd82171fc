/*
 * Holds one record of seven strings and makes it Parcelable. writeToParcel and the public Parcel
 * constructor share one order: collectID, favName, loadTime, test, answer, analytic, no. That
 * order differs from the order the fields are declared in. Only the read/write order matters, so
 * the two methods must always change together. CREATOR connects Android's unparceling to the
 * Parcel constructor.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CTestBean implements Parcelable{


    public CTestBean(){}

    /**
     * Reads the seven strings in the same sequence writeToParcel writes them. Reading one out of
     * place would shift every later value into the wrong field.
     */
    public CTestBean(Parcel in) {
        collectID = in.readString();
        favName = in.readString();
        loadTime = in.readString();
        test = in.readString();
        answer = in.readString();
        analytic = in.readString();
        no = in.readString();
    }

    /**
     * analytic : 11.分析-video
     * answer : 11.答案 A-video
     * collectID : 11
     * favName : 敷上了4444
     * loadTime : yyyy-MM-dd
     * test : 11.题目 -video
     * no : 0-1-2
     */

    private String analytic;
    private String answer;
    private String collectID;
    private String favName;
    private String loadTime;
    private String test;
    private String no;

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

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collectID);
        dest.writeString(favName);
        dest.writeString(loadTime);
        dest.writeString(test);
        dest.writeString(answer);
        dest.writeString(analytic);
        dest.writeString(no);
    }


    /**
     * Android finds this public static CREATOR by name when it recreates the object from a Parcel.
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<CTestBean> CREATOR = new Creator<CTestBean>() {
        @Override
        public CTestBean createFromParcel(Parcel in) {
            return new CTestBean(in);
        }

        @Override
        public CTestBean[] newArray(int size) {
            return new CTestBean[size];
        }
    };
}
