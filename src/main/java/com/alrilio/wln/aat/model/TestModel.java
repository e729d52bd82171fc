/*
 * Holds one question with its options, the user's answer, the right answer, scoring values, flags,
 * video lists and an array of SubTestModel sub-questions. It is Parcelable, so a question and its
 * sub-questions can be put into a Parcel and rebuilt, and Comparable, so a list of questions sorts
 * by number. writeToParcel and the Parcel constructor keep twenty-five values in one fixed order,
 * and the sub-question array goes through SubTestModel's own writeToParcel and CREATOR. Fields
 * that no constructor sets, such as jumpUrl, score or the video lists, are filled by setters and
 * still travel through the Parcel.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class TestModel implements Parcelable, Comparable<TestModel> {
    private String answer;//填空题用户答案
    private ArrayList<String> imageAnswer;//图片类型的 应该保持哪些图片的链接
    private String answer_id;//答案记录id
    private int doc_id;//教材id
    /**
     * Sort key: compareTo orders questions by this value alone.
     */
    private int number;
    private String right_answer;//题目正确答案
    private String[] test_options;//选项列表
    private String test_title;//题目
    private int test_type;//题目类型
    private String doc_name;//教材名称
    private String analytic;//题目解析
    private String kl_list;//该题知识点列表
    private boolean isCollect;//是否收藏该题
    /**
     * May be null; the Parcel constructor turns a null read back into null rather than an empty
     * array.
     */
    private SubTestModel[] subTest;
    /**
     * Stored as int here, while SubTestModel holds the same kind of flags as strings.
     */
    private int if_choose;//是否做过该题 0：否 1：是
    private int if_right;//答题是否正确 1是0否
    private String jumpUrl;//试卷反馈跳转的url
    private String test_id;//题目id
    private String score;//分值  (答对的分数)
    private String point;//扣分（答错的分数）
    private String answer_score;//小分题得分
    /**
     * isVideo, videoName and videoUlr are set only through setters or the Parcel constructor,
     * never by the other two constructors.
     */
    private boolean isVideo;
    private ArrayList<String> videoName;
    private ArrayList<String> videoUlr;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public ArrayList<String> getVideoName() {
        return videoName;
    }

    public void setVideoName(ArrayList<String> videoName) {
        this.videoName = videoName;
    }

    public ArrayList<String> getVideoUlr() {
        return videoUlr;
    }

    public void setVideoUlr(ArrayList<String> videoUlr) {
        this.videoUlr = videoUlr;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJudge() {
        return judge;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    /**
     * Declared among the accessors, but still written to and read from the Parcel in the slot
     * after answer_score.
     */
    private String judge;

    public String getAnswer_score() {

        return answer_score;
    }

    public void setAnswer_score(String answer_score) {
        this.answer_score = answer_score;
    }

    /**
     * Leaves ints at 0, booleans false and object fields null.
     */
    public TestModel() {
    }

    /**
     * @param analytic     题目解析
     * @param answer       填空题用户答案
     * @param answer_id    答案记录id
     * @param doc_id       教材id
     * @param doc_name     教材名称
     * @param if_choose    是否做过该题 0：否 1：是
     * @param if_right     答题是否正确 1是0否
     * @param imageAnswer  图片类型的 应该保持哪些图片的链接
     * @param isCollect    是否收藏该题
     * @param kl_list      该题知识点列表
     * @param right_answer 题目正确答案
     * @param subTest      小分题
     * @param test_id      题目id
     * @param test_options 选项列表
     * @param test_title   题目
     * @param test_type    题目类型
     */
    public TestModel(String analytic, String answer, String answer_id, int doc_id, String doc_name, int if_choose, int if_right, ArrayList<String> imageAnswer, boolean isCollect, String kl_list, int number, String right_answer, SubTestModel[] subTest, String test_id, String[] test_options, String test_title, int test_type) {
        // Sets seventeen fields and keeps the arrays and lists passed in, not copies. The other
        // eight (jumpUrl, score, point, answer_score, judge, isVideo, videoName, videoUlr) stay at
        // their defaults until their setters run.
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

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public int getIf_choose() {
        return if_choose;
    }

    public void setIf_choose(int if_choose) {
        this.if_choose = if_choose;
    }

    public int getIf_right() {
        return if_right;
    }

    public void setIf_right(int if_right) {
        this.if_right = if_right;
    }

    public SubTestModel[] getSubTest() {
        return subTest;
    }

    public void setSubTest(SubTestModel[] subTest) {
        this.subTest = subTest;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ArrayList<String> getImageAnswer() {
        return imageAnswer;
    }

    public void setImageAnswer(ArrayList<String> imageAnswer) {
        this.imageAnswer = imageAnswer;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public int getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(int doc_id) {
        this.doc_id = doc_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String[] getTest_options() {
        return test_options;
    }

    public void setTest_options(String[] test_options) {
        this.test_options = test_options;
    }

    public String getTest_title() {
        return test_title;
    }

    public void setTest_title(String test_title) {
        this.test_title = test_title;
    }

    public int getTest_type() {
        return test_type;
    }

    public void setTest_type(int test_type) {
        this.test_type = test_type;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getKl_list() {
        return kl_list;
    }

    public void setKl_list(String kl_list) {
        this.kl_list = kl_list;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Looked up by name when a TestModel is read from a Parcel; newArray returns an array of the
     * given size with null slots.
     */
    public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel source) {
            return new TestModel(source);
        }

        @Override
        public TestModel[] newArray(int size) {
            return new TestModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is test_id, the two flags, the sub-question array, then the rest; the Parcel
        // constructor reads in exactly this order.
        parcel.writeString(test_id);
        parcel.writeInt(if_choose);
        parcel.writeInt(if_right);
        // Each element is written by SubTestModel.writeToParcel, along with what
        // readParcelableArray needs to find SubTestModel.CREATOR again; the 0 passes no write
        // flags.
        parcel.writeParcelableArray(subTest, 0);
        parcel.writeString(answer);
        parcel.writeStringList(imageAnswer);
        parcel.writeString(answer_id);
        parcel.writeInt(doc_id);
        parcel.writeInt(number);
        parcel.writeString(right_answer);
        parcel.writeStringArray(test_options);
        parcel.writeString(test_title);
        parcel.writeInt(test_type);
        parcel.writeString(doc_name);
        parcel.writeString(analytic);
        parcel.writeString(kl_list);
        // Booleans go as one byte, 1 for true and 0 for false, and are read back with readByte()
        // != 0; isVideo follows the same pattern.
        parcel.writeByte((byte) (isCollect ? 1 : 0));
        parcel.writeString(jumpUrl);
        parcel.writeString(score);
        parcel.writeString(point);
        parcel.writeString(answer_score);
        parcel.writeString(judge);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeStringList(videoName);
        parcel.writeStringList(videoUlr);
    }

    /**
     * Protected, so code outside the package and subclasses gets instances from CREATOR. Each read
     * must use the counterpart of its write, for example createStringArrayList for
     * writeStringList.
     */
    protected TestModel(Parcel parcel) {
        test_id = parcel.readString();
        if_choose = parcel.readInt();
        if_right = parcel.readInt();
        // readParcelableArray returns a Parcelable[], so copy it into a SubTestModel[]
        Parcelable[] subTestParcelables = parcel.readParcelableArray(SubTestModel.class.getClassLoader());
        // SubTestModel's class loader lets the Parcel resolve the element class. A null array
        // stays null, and an element that is not a SubTestModel would make Arrays.copyOf throw
        // ArrayStoreException.
        subTest = subTestParcelables == null ? null
                : Arrays.copyOf(subTestParcelables, subTestParcelables.length, SubTestModel[].class);
        answer = parcel.readString();
        imageAnswer = parcel.createStringArrayList();
        answer_id = parcel.readString();
        doc_id = parcel.readInt();
        number = parcel.readInt();
        right_answer = parcel.readString();
        test_options = parcel.createStringArray();
        test_title = parcel.readString();
        test_type = parcel.readInt();
        doc_name = parcel.readString();
        analytic = parcel.readString();
        kl_list = parcel.readString();
        isCollect = parcel.readByte() != 0;
        jumpUrl = parcel.readString();
        score = parcel.readString();
        point = parcel.readString();
        answer_score = parcel.readString();
        judge = parcel.readString();
        isVideo = parcel.readByte() != 0;
        videoName = parcel.createStringArrayList();
        videoUlr = parcel.createStringArrayList();
    }

    @Override
    public int compareTo(TestModel o) {
        // Orders by number, smallest first, without subtraction, so extreme values cannot
        // overflow: 3 against 7 returns -1, 7 against 3 returns 1, and equal numbers return 0. A
        // stable sort such as Collections.sort keeps tied questions in their prior order.
        return this.number > o.number ? 1 : (this.number < o.number ? -1 : 0);
    }
}
