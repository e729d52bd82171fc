/*
 * Holds one sub-question: its text, its options, the user's answer and the right answer, scoring
 * values and answer flags, nearly all as strings. It is Parcelable so it can travel inside a
 * Parcel; TestModel writes an array of these with writeParcelableArray and reads it back through
 * this class's CREATOR. writeToParcel and the Parcel constructor must keep the same sixteen values
 * in the same order, with matching write and read methods, or every later value is read from the
 * wrong place.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubTestModel implements Parcelable {
    private String answer_id;//用户答案id
    /**
     * These flags are Strings here, while TestModel holds the same kind of flag as an int, so
     * values moved between the two need converting.
     */
    private String if_choose;//是否做过该题.1 是, 0 否
    private String if_right;//答题是否正确 1是0否
    private String order;//选项序号
    private String sub_answer;//用户答案
    private ArrayList<String> subImageAnswer;//对于图片类型的分题，其图片题的答案列表
    private String[] sub_options;//选项列表
    private String sub_title;//题目
    private String sub_kl_list;//该题知识点列表
    private String sub_analytic;//分题解析
    private String sub_right_answer;//题目正确答案
    private int num;//编号
    private String answer_score;//小分题得分
    private String score;//分值  (答对的分数)
    private String point;//扣分（答错的分数）

    public String getJudge() {
        return judge;
    }

    public String getAnswer_score() {
        return answer_score;
    }

    public void setAnswer_score(String answer_score) {
        this.answer_score = answer_score;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    /**
     * Declared after the accessors, but still written and read last in the Parcel.
     */
    private String judge;//1 勾，0叉

    /**
     * Leaves num at 0 and every other field null.
     */
    public SubTestModel() {
    }

    /**
     * Sets twelve fields; answer_score, score, point and judge stay null until their setters run.
     * Most parameters are String, so the long positional list does not catch swapped text
     * arguments.
     */
    public SubTestModel(String answer_id, String if_choose, String if_right, int num, String order, String sub_analytic, String sub_answer, String sub_kl_list, String[] sub_options, String sub_right_answer, String sub_title, ArrayList<String> subImageAnswer) {
        this.answer_id = answer_id;
        this.if_choose = if_choose;
        this.if_right = if_right;
        this.num = num;
        this.order = order;
        this.sub_analytic = sub_analytic;
        this.sub_answer = sub_answer;
        this.sub_kl_list = sub_kl_list;
        this.sub_options = sub_options;
        this.sub_right_answer = sub_right_answer;
        this.sub_title = sub_title;
        this.subImageAnswer = subImageAnswer;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<String> getSubImageAnswer() {
        return subImageAnswer;
    }

    public void setSubImageAnswer(ArrayList<String> subImageAnswer) {
        this.subImageAnswer = subImageAnswer;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getIf_choose() {
        return if_choose;
    }

    public void setIf_choose(String if_choose) {
        this.if_choose = if_choose;
    }

    public String getIf_right() {
        return if_right;
    }

    public void setIf_right(String if_right) {
        this.if_right = if_right;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSub_answer() {
        return sub_answer;
    }

    public void setSub_answer(String sub_answer) {
        this.sub_answer = sub_answer;
    }


    public String[] getSub_options() {
        return sub_options;
    }

    public void setSub_options(String[] sub_options) {
        this.sub_options = sub_options;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_kl_list() {
        return sub_kl_list;
    }

    public void setSub_kl_list(String sub_kl_list) {
        this.sub_kl_list = sub_kl_list;
    }

    public String getSub_analytic() {
        return sub_analytic;
    }

    public void setSub_analytic(String sub_analytic) {
        this.sub_analytic = sub_analytic;
    }

    public String getSub_right_answer() {
        return sub_right_answer;
    }

    public void setSub_right_answer(String sub_right_answer) {
        this.sub_right_answer = sub_right_answer;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    /**
     * Found by name whenever a SubTestModel is read from a Parcel, including each element of
     * TestModel's sub-question array.
     */
    public static final Creator<SubTestModel> CREATOR = new Creator<SubTestModel>() {
        @Override
        public SubTestModel createFromParcel(Parcel source) {
            return new SubTestModel(source);
        }

        @Override
        public SubTestModel[] newArray(int size) {
            return new SubTestModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(answer_id);
        parcel.writeString(if_choose);
        parcel.writeString(if_right);
        parcel.writeString(order);
        parcel.writeString(sub_answer);
        // The list and the array use writeStringList and writeStringArray, matched by
        // createStringArrayList and createStringArray on the read side; a null list or array is
        // read back as null.
        parcel.writeStringList(subImageAnswer);
        parcel.writeStringArray(sub_options);
        parcel.writeString(sub_title);
        parcel.writeString(sub_kl_list);
        parcel.writeString(sub_analytic);
        parcel.writeString(sub_right_answer);
        // num is the only int and uses writeInt and readInt. Writing it with writeString instead
        // would break the read of every later field.
        parcel.writeInt(num);
        parcel.writeString(answer_score);
        parcel.writeString(score);
        parcel.writeString(point);
        parcel.writeString(judge);
    }

    /**
     * Protected, so code outside the package and subclasses gets instances through CREATOR; each
     * read mirrors the matching write in writeToParcel.
     */
    protected SubTestModel(Parcel parcel) {
        answer_id = parcel.readString();
        if_choose = parcel.readString();
        if_right = parcel.readString();
        order = parcel.readString();
        sub_answer = parcel.readString();
        subImageAnswer = parcel.createStringArrayList();
        sub_options = parcel.createStringArray();
        sub_title = parcel.readString();
        sub_kl_list = parcel.readString();
        sub_analytic = parcel.readString();
        sub_right_answer = parcel.readString();
        num = parcel.readInt();
        answer_score = parcel.readString();
        score = parcel.readString();
        point = parcel.readString();
        judge = parcel.readString();
    }
}
