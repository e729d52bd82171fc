/*
 * Carries one report's figures as seven Strings and is Parcelable, so the figures can be placed in
 * a Parcel and rebuilt on the other side. writeToParcel and the Parcel constructor form a pair:
 * the Parcel holds no field names, only values in sequence, and CREATOR calls the constructor to
 * read them back in that sequence.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleReportModel implements Parcelable {
    private String percent;//正确率
    private String end_time;//完成时间
    private String avg_score;//平均分数
    private String real_time;//考试耗时
    private String style;//考试类别
    private String this_score;//本次分数
    private String total_score;//总成绩

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    /**
     * Leaves all seven fields null for filling through the setters.
     */
    public SingleReportModel() {
    }

    /**
     * Sets six fields; total_score stays null until setTotal_score is called, and after that it is
     * written to the Parcel like the rest.
     */
    public SingleReportModel(String percent, String end_time, String avg_score, String real_time, String style, String this_score) {
        this.percent = percent;
        this.end_time = end_time;
        this.avg_score = avg_score;
        this.real_time = real_time;
        this.style = style;
        this.this_score = this_score;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public String getThis_score() {
        return this_score;
    }

    public void setThis_score(String this_score) {
        this.this_score = this_score;
    }


    /**
     * Android finds this public static field by the name CREATOR when unparceling; newArray builds
     * a typed array of the requested size with null slots.
     */
    public static final Creator<SingleReportModel> CREATOR = new Creator<SingleReportModel>() {
        @Override
        public SingleReportModel createFromParcel(Parcel source) {
            return new SingleReportModel(source);
        }

        @Override
        public SingleReportModel[] newArray(int size) {
            return new SingleReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is percent, end_time, avg_score, real_time, style, this_score, total_score;
        // a null string is written and read back as null.
        parcel.writeString(percent);
        parcel.writeString(end_time);
        parcel.writeString(avg_score);
        parcel.writeString(real_time);
        parcel.writeString(style);
        parcel.writeString(this_score);
        parcel.writeString(total_score);


    }

    public SingleReportModel(Parcel parcel) {
        // Reads must follow the write order exactly. Every value is a string, so swapping two
        // lines here would, for example, put the end time into percent without any error.
        percent = parcel.readString();
        end_time = parcel.readString();
        avg_score = parcel.readString();
        real_time = parcel.readString();
        style = parcel.readString();
        this_score = parcel.readString();
        total_score = parcel.readString();
    }
}
