/*
 * Holds one question record: the question text, analysis, answer text and answer, sequence number,
 * document id and name, question id and record id. It is Parcelable. writeToParcel writes the nine
 * fields in declaration order, and the public Parcel constructor reads them back in that order
 * through CREATOR. Apart from no, every value, ids included, is kept as a string.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WTestBean implements Parcelable {

    /**
     * Public, so code outside the package can build one straight from a Parcel. The reads must
     * stay in the same order and types as writeToParcel.
     */
    public WTestBean(Parcel in) {
        test = in.readString();
        analytic = in.readString();
        answerText = in.readString();
        answer = in.readString();
        // no is the only int. Reading it with anything other than readInt would misalign every
        // field after it.
        no = in.readInt();
        docID = in.readString();
        docName = in.readString();
        testID = in.readString();
        testRecordID = in.readString();
    }

    /**
     * The framework uses this to rebuild WTestBean objects and typed arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public WTestBean createFromParcel(Parcel in) {
            return new WTestBean(in);
        }

        @Override
        public WTestBean[] newArray(int size) {
            return new WTestBean[size];
        }
    };

    private String test;
    private String analytic;
    private String answerText;
    private String answer;
    private int no;
    private String docID;
    private String docName;
    private String testID;
    private String testRecordID;

    public WTestBean() {
    }

    public String getAnalytic() {
        return analytic;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getDocID() {
        return docID;
    }

    public String getDocName() {
        return docName;
    }

    public int getNo() {
        return no;
    }

    public String getTest() {
        return test;
    }

    public String getTestID() {
        return testID;
    }

    public String getTestRecordID() {
        return testRecordID;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public void setTestRecordID(String testRecordID) {
        this.testRecordID = testRecordID;
    }

    /**
     * Arguments follow the same order that writeToParcel writes, field by field. Several
     * neighbouring parameters are all Strings, so swapped arguments still compile.
     */
    public WTestBean(String test, String analytic, String answerText, String answer, int no, String docID, String docName, String testID, String testRecordID) {
        this.test = test;
        this.analytic = analytic;
        this.answerText = answerText;
        this.answer = answer;
        this.no = no;
        this.docID = docID;
        this.docName = docName;
        this.testID = testID;
        this.testRecordID = testRecordID;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(test);
        dest.writeString(analytic);
        dest.writeString(answerText);
        dest.writeString(answer);
        dest.writeInt(no);
        dest.writeString(docID);
        dest.writeString(docName);
        dest.writeString(testID);
        dest.writeString(testRecordID);
    }
}
