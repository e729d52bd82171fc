/*
 * Holds one guiding test item with its question, options, answers, analytic text, document data, a
 * collection flag and an array of sub-tests of the same type, which lets tests nest. writeToParcel
 * and the Parcel constructor handle sixteen values in one fixed order, with arrays and lists using
 * the Parcel helpers that keep null distinct from empty. Both constructors mark the item as a test
 * by setting isTest to true.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class GuidingTestModel extends GuidingBaseModel implements Parcelable{

    private String testID;
    private String ifChoose;
    private String ifRight;
    /**
     * Each element is itself a GuidingTestModel, so parceling recurses through
     * writeParcelableArray to any depth of nesting.
     */
    private GuidingTestModel[] subTest;
    private String answer;
    private List<String> imageAnswer;
    private String answerID;
    /**
     * The only int fields besides the flag are docID and number, and both default to 0 when unset.
     */
    private int docID;
    private int number;
    private String rightAnswer;
    private String[] options;
    private String testTitle;
    private String docName;
    private String analytic;
    private String klList;
    private boolean isCollect;

    public GuidingTestModel(){
        isTest = true;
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

    public String getAnswerID() {
        return answerID;
    }

    public void setAnswerID(String answerID) {
        this.answerID = answerID;
    }

    public int getDocID() {
        return docID;
    }

    public void setDocID(int docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getIfChoose() {
        return ifChoose;
    }

    public void setIfChoose(String ifChoose) {
        this.ifChoose = ifChoose;
    }

    public String getIfRight() {
        return ifRight;
    }

    /**
     * This setter writes ifRight even though its name is setIfight; callers must use that
     * spelling.
     */
    public void setIfight(String ifRight) {
        this.ifRight = ifRight;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImageAnswer() {
        return imageAnswer;
    }

    public void setImageAnswer(List<String> imageAnswer) {
        this.imageAnswer = imageAnswer;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getKlList() {
        return klList;
    }

    public void setKlList(String klList) {
        this.klList = klList;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the stored array itself, so writes into it change this model.
     */
    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public GuidingTestModel[] getSubTest() {
        return subTest;
    }

    public void setSubTest(GuidingTestModel[] subTest) {
        this.subTest = subTest;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is testID, ifChoose, ifRight, subTest, answer, imageAnswer, answerID, docID,
        // number, rightAnswer, options, testTitle, docName, analytic, klList, isCollect; any new
        // field needs the same slot in the Parcel constructor.
        dest.writeString(this.testID);
        dest.writeString(this.ifChoose);
        dest.writeString(this.ifRight);
        // Writes each element's class name before its data, so the reader can rebuild every
        // element through that class's CREATOR.
        dest.writeParcelableArray(this.subTest, flags);
        dest.writeString(this.answer);
        // A null list is written as a length of -1, so createStringArrayList on the read side
        // returns null rather than an empty list.
        dest.writeStringList(this.imageAnswer);
        dest.writeString(this.answerID);
        dest.writeInt(this.docID);
        dest.writeInt(this.number);
        dest.writeString(this.rightAnswer);
        // As with the list, a null array is written as -1 and comes back as null from
        // createStringArray.
        dest.writeStringArray(this.options);
        dest.writeString(this.testTitle);
        dest.writeString(this.docName);
        dest.writeString(this.analytic);
        dest.writeString(this.klList);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
    }

    protected GuidingTestModel(Parcel in) {
        // isTest is not part of the values written here, so the constructor sets it the same way
        // the no-argument constructor does.
        isTest = true;
        this.testID = in.readString();
        this.ifChoose = in.readString();
        this.ifRight = in.readString();
        // readParcelableArray returns a Parcelable[], so copy it into the typed array
        Parcelable[] subTests = in.readParcelableArray(SubTestModel.class.getClassLoader());
        // readParcelableArray returns null when a null array was written, which is kept as null;
        // otherwise the elements are copied into a typed array of the same length, so three
        // sub-tests come back as a GuidingTestModel array of length 3.
        this.subTest = subTests == null ? null
                : Arrays.copyOf(subTests, subTests.length, GuidingTestModel[].class);
        this.answer = in.readString();
        this.imageAnswer = in.createStringArrayList();
        this.answerID = in.readString();
        this.docID = in.readInt();
        this.number = in.readInt();
        this.rightAnswer = in.readString();
        this.options = in.createStringArray();
        this.testTitle = in.readString();
        this.docName = in.readString();
        this.analytic = in.readString();
        this.klList = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for isCollect.
        this.isCollect = in.readByte() != 0;
    }

    /**
     * Rebuilds this subclass; newArray gives a typed array of null slots of the given size.
     */
    public static final Creator<GuidingTestModel> CREATOR = new Creator<GuidingTestModel>() {
        @Override
        public GuidingTestModel createFromParcel(Parcel source) {
            return new GuidingTestModel(source);
        }

        @Override
        public GuidingTestModel[] newArray(int size) {
            return new GuidingTestModel[size];
        }
    };
}
