/*
 * Holds one question-and-answer item: its text, analysis, standard answer, position, owning
 * document, ids and a collected flag. It can move between Android components as a Parcel. Fields
 * are set through the full constructor or the setters. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because Parcel values carry no names.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问答题模型
 */
public class WTestModel implements Parcelable {

    private String test;     //题目
    private String analytic; //题目解析
    private String answerText;  //题目文字解析
    private String answer;      //题目标准答案
    private int no;             //题目序号
    private String docID;       //题目文档id
    private String docName;
    private String testID;      //题目的ID
    private String testRecordID;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean isCollect;

    public WTestModel() {
    }

    /**
     * The arguments follow the field declaration order, and most of them are Strings, so passing
     * two of them in swapped positions still compiles without warning.
     */
    public WTestModel(String test, String analytic, String answerText, String answer, int no, String docID, String docName, String testID, String testRecordID, boolean isCollect) {
        this.test = test;
        this.analytic = analytic;
        this.answerText = answerText;
        this.answer = answer;
        this.no = no;
        this.docID = docID;
        this.docName = docName;
        this.testID = testID;
        this.testRecordID = testRecordID;
        this.isCollect = isCollect;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getTestRecordID() {
        return testRecordID;
    }

    public void setTestRecordID(String testRecordID) {
        this.testRecordID = testRecordID;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that needs special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: four Strings, the int position, four more Strings,
        // then the flag as a byte. Any new field must be appended here and read back at the same
        // position in the Parcel constructor.
        dest.writeString(this.test);
        dest.writeString(this.analytic);
        dest.writeString(this.answerText);
        dest.writeString(this.answer);
        dest.writeInt(this.no);
        dest.writeString(this.docID);
        dest.writeString(this.docName);
        dest.writeString(this.testID);
        dest.writeString(this.testRecordID);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. readString gives null
     * wherever a null was written, so null fields survive the round trip.
     */
    public WTestModel(Parcel in) {
        this.test = in.readString();
        this.analytic = in.readString();
        this.answerText = in.readString();
        this.answer = in.readString();
        this.no = in.readInt();
        this.docID = in.readString();
        this.docName = in.readString();
        this.testID = in.readString();
        this.testRecordID = in.readString();
        // Any nonzero byte counts as true, which matches the 1/0 encoding used when writing.
        this.isCollect = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, for example
     * when a WTestModel is read from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<WTestModel> CREATOR = new Parcelable.Creator<WTestModel>() {
        @Override
        public WTestModel createFromParcel(Parcel source) {
            return new WTestModel(source);
        }

        @Override
        public WTestModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new WTestModel[size];
        }
    };
}
