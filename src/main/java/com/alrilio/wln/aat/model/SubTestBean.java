/*
 * Holds one item's data and makes it Parcelable: strings, an int, a string array and a raw List.
 * It can be built by the twelve-argument constructor, filled through the setters, or recreated by
 * CREATOR from a Parcel. writeToParcel and the Parcel constructor share one order, which differs
 * from both the field declarations and the constructor's parameters. That order is answer_id,
 * if_choose, if_right, order, sub_answer, subImageAnswer, sub_options, sub_title, sub_kl_list,
 * sub_analytic, sub_right_answer, then num as an int.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 小题
 */
public class SubTestBean implements Parcelable {
    public SubTestBean(){}
    private String answer_id;
    private String if_choose;
    private String if_right;
    private int num;
    private String order;
    private String sub_analytic;
    private String sub_answer;
    private String sub_kl_list;
    /**
     * Parcelled as a whole array with writeStringArray and rebuilt with createStringArray.
     */
    private String[] sub_options;
    private String sub_right_answer;
    private String sub_title;
    /**
     * A raw List with no element type. It is parcelled with writeStringList and rebuilt with
     * createStringArrayList, so it should hold only strings.
     */
    private List subImageAnswer;

    public String getSub_kl_list() {
        return sub_kl_list;
    }

    public void setSub_kl_list(String sub_kl_list) {
        this.sub_kl_list = sub_kl_list;
    }

    /**
     * answer_id : 答案ID
     * if_choose : 是否选
     * if_right : 是否正确
     * num : 数量
     * order : 序号
     * sub_analytic : 分析解题
     * sub_answer : 作答情况
     * sub_options : 选项列表
     * sub_right_answer : 正确答案
     * sub_title : 小题问题
     */


    public SubTestBean(String answer_id, String if_choose, String if_right, int num, String order,
                       String sub_analytic, String sub_answer, String sub_kl_list,
                       String[] sub_options, String sub_right_answer, String sub_title,List subImageAnswer) {
        // Stores the given array and list references directly. Later changes the caller makes to
        // that array or list are visible through this object.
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
     * Reads values in exactly the order writeToParcel writes them. The image-answer list comes
     * back as a new ArrayList of strings and the options as a new String array. num is read last
     * as an int.
     */
    protected SubTestBean(Parcel in) {
        answer_id = in.readString();
        if_choose = in.readString();
        if_right = in.readString();
        order = in.readString();
        sub_answer = in.readString();
        subImageAnswer = in.createStringArrayList();
        sub_options = in.createStringArray();
        sub_title = in.readString();
        sub_kl_list = in.readString();
        sub_analytic = in.readString();
        sub_right_answer = in.readString();
        num = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer_id);
        dest.writeString(if_choose);
        dest.writeString(if_right);
        dest.writeString(order);
        dest.writeString(sub_answer);
        // writeStringList treats each element as a String, so a non-String element placed in the
        // raw list makes this write fail with a cast error.
        dest.writeStringList(subImageAnswer);
        dest.writeStringArray(sub_options);
        dest.writeString(sub_title);
        dest.writeString(sub_kl_list);
        dest.writeString(sub_analytic);
        dest.writeString(sub_right_answer);
        // num is the only int field and is written last, matching the final readInt.
        dest.writeInt(num);
    }

    /**
     * Android looks up this public static CREATOR by name to recreate the object. newArray returns
     * an array of nulls of the given size.
     */
    public static final Creator<SubTestBean> CREATOR = new Creator<SubTestBean>() {
        @Override
        public SubTestBean createFromParcel(Parcel in) {
            return new SubTestBean(in);
        }

        @Override
        public SubTestBean[] newArray(int size) {
            return new SubTestBean[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * object's data.
     */
    public List getSubImageAnswer() {
        return subImageAnswer;
    }

    public void setSubImageAnswer(List subImageAnswer) {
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSub_analytic() {
        return sub_analytic;
    }

    public void setSub_analytic(String sub_analytic) {
        this.sub_analytic = sub_analytic;
    }

    public String getSub_answer() {
        return sub_answer;
    }

    public void setSub_answer(String sub_answer) {
        this.sub_answer = sub_answer;
    }

    /**
     * Returns the stored array itself; writing into it changes this object's options.
     */
    public String[] getSub_options() {
        return sub_options;
    }

    public void setSub_options(String[] sub_options) {
        this.sub_options = sub_options;
    }

    public String getSub_right_answer() {
        return sub_right_answer;
    }

    public void setSub_right_answer(String sub_right_answer) {
        this.sub_right_answer = sub_right_answer;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

}
