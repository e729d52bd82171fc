/*
 * Carries one test question: its options, the student's choice and answer state, the correct
 * answer, the analysis, knowledge points and nested sub-questions. It is Parcelable so it can move
 * between Android components. The Parcel constructor and writeToParcel must keep the same field
 * order and matching read and write types. subTest is written as a Parcelable array and rebuilt as
 * a typed SubTestBean[], and imageAnswer travels as a string list. The seventeen-argument
 * constructor and the setters fill the same fields for code that builds questions directly.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class TestBean implements Parcelable {

    public TestBean() {
    }

    /**
     * Mirrors writeToParcel one for one: a string, two ints, a parcelable array, a string, a
     * string list, and so on. A new field needs its read and its write at the same position in
     * both methods.
     */
    protected TestBean(Parcel in) {
        test_id = in.readString();
        if_choose = in.readInt();
        if_right = in.readInt();
        // readParcelableArray always returns a Parcelable[], so copy it into a typed array
        Parcelable[] subTestParcelables = in.readParcelableArray(SubTestBean.class.getClassLoader());
        // A null array comes back as null and is kept as null instead of being copied. An empty
        // array becomes an empty SubTestBean[]. Arrays.copyOf throws ArrayStoreException if any
        // element is not a SubTestBean.
        subTest = subTestParcelables == null ? null
                : Arrays.copyOf(subTestParcelables, subTestParcelables.length, SubTestBean[].class);
        answer = in.readString();
        // Returns a new ArrayList of strings, or null if a null list was written.
        imageAnswer = in.createStringArrayList();
        answer_id = in.readString();
        doc_id = in.readInt();
        number = in.readInt();
        right_answer = in.readString();
        // Rebuilds the options as a fresh String[], or null if null was written.
        test_options = in.createStringArray();
        test_title = in.readString();
        test_type = in.readInt();
        doc_name = in.readString();
        analytic = in.readString();
        kl_list = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isCollect = in.readByte() != 0;
    }

    /**
     * Parameters run in alphabetical order, not parcel order. The arrays and the list are stored
     * by reference, not copied, so the caller still shares them.
     */
    public TestBean(String analytic, String answer, String answer_id, int doc_id, String doc_name,
                    int if_choose, int if_right, List imageAnswer, boolean isCollect, String kl_list,
                    int number, String right_answer, SubTestBean[] subTest, String test_id,
                    String[] test_options, String test_title, int test_type) {
        this.analytic = analytic;
        this.answer = answer;
        this.answer_id = answer_id;
        this.doc_id = doc_id;
        this.doc_name = doc_name;
        this.if_choose = if_choose;
        this.if_right = if_right;
        this.imageAnswer = imageAnswer;
        this.isCollect = isCollect;
        this.kl_list = kl_list;
        this.number = number;
        this.right_answer = right_answer;
        this.subTest = subTest;
        this.test_id = test_id;
        this.test_options = test_options;
        this.test_title = test_title;
        this.test_type = test_type;
    }

    /**
     * The framework uses this to rebuild TestBean objects and typed arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TestBean createFromParcel(Parcel in) {
            return new TestBean(in);
        }

        @Override
        public TestBean[] newArray(int size) {
            return new TestBean[size];
        }
    };

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    // 题目id。
    private String test_id;
    // 题目选择状态。（默认：0，未选择；1，已选择）
    private int if_choose;
    // 题目答题状态。（默认：0，未答题；1，已答题）
    private int if_right;
    //  题目列表。
    private SubTestBean[] subTest;
    // 正确答案明细。
    private String answer;
    //  答案图片列表。
    private List imageAnswer;
    // 答案id。
    private String answer_id;
    //  文档id。
    private int doc_id;
    // 题目序号。
    private int number;
    // 正确答案。
    private String right_answer;
    // 题目选项。
    private String[] test_options;
    // 题目名称。
    private String test_title;
    // 题目类型。
    private int test_type;
    // 书籍名称。
    private String doc_name;
    // 解析。
    private String analytic;
    // 知识点列表。
    private String kl_list;
    // 题目是否被收藏。
    private boolean isCollect;

    public String getAnalytic() {
        return analytic;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public int getDoc_id() {
        return doc_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public int getIf_choose() {
        return if_choose;
    }

    public int getIf_right() {
        return if_right;
    }

    public List getImageAnswer() {
        return imageAnswer;
    }

    public String getKl_list() {
        return kl_list;
    }

    public int getNumber() {
        return number;
    }

    public String getRight_answer() {
        return right_answer;
    }

    /**
     * Returns the internal array itself, so changes a caller makes to its elements show up in this
     * bean.
     */
    public SubTestBean[] getSubTest() {
        return subTest;
    }

    public String[] getTest_options() {
        return test_options;
    }

    public String getTest_title() {
        return test_title;
    }

    public int getTest_type() {
        return test_type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setIf_choose(int if_choose) {
        this.if_choose = if_choose;
    }

    public void setIf_right(int if_right) {
        this.if_right = if_right;
    }

    public void setImageAnswer(List imageAnswer) {
        this.imageAnswer = imageAnswer;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setKl_list(String kl_list) {
        this.kl_list = kl_list;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public void setSubTest(SubTestBean[] subTest) {
        this.subTest = subTest;
    }

    public void setTest_options(String[] test_options) {
        this.test_options = test_options;
    }

    public void setTest_title(String test_title) {
        this.test_title = test_title;
    }

    public void setTest_type(int test_type) {
        this.test_type = test_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(test_id);
        dest.writeInt(if_choose);
        dest.writeInt(if_right);
        // Each element is written with flags 0, together with its class, so readParcelableArray
        // can rebuild it using SubTestBean's class loader.
        dest.writeParcelableArray(subTest, 0);
        dest.writeString(answer);
        // imageAnswer is a raw List but is written with writeStringList. Its elements must
        // therefore be strings, matching createStringArrayList on the reading side.
        dest.writeStringList(imageAnswer);
        dest.writeString(answer_id);
        dest.writeInt(doc_id);
        dest.writeInt(number);
        dest.writeString(right_answer);
        dest.writeStringArray(test_options);
        dest.writeString(test_title);
        dest.writeInt(test_type);
        dest.writeString(doc_name);
        dest.writeString(analytic);
        dest.writeString(kl_list);
        // A boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }
}
