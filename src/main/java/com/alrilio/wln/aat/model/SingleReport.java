/*
 * Holds six report values as strings and makes them Parcelable. The six-argument constructor,
 * writeToParcel and the Parcel constructor all use the same order: percent, end_time, avg_score,
 * real_time, style, this_score. CREATOR routes Android's unparceling to the Parcel constructor.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleReport implements Parcelable {

    /**
     * Reads the six strings back in the order writeToParcel writes them. A Parcel holds no field
     * names, so reordering one side without the other shifts values into the wrong fields.
     */
    public SingleReport(Parcel in) {
        percent = in.readString();
        end_time = in.readString();
        avg_score = in.readString();
        real_time = in.readString();
        style = in.readString();
        this_score = in.readString();
    }
    public SingleReport(){}

    /**
     * Parameters follow the same order as the Parcel layout. All are strings, so swapped arguments
     * compile without error.
     */
    public SingleReport(String percent ,String end_time,String avg_score,String real_time,String style,String this_score){
        this.percent = percent;
        this.end_time = end_time;
        this.avg_score = avg_score;
        this.real_time = real_time;
        this.style = style;
        this.this_score = this_score;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getThis_score() {
        return this_score;
    }

    public void setThis_score(String this_score) {
        this.this_score = this_score;
    }

    private String percent;
    private String end_time;
    private String avg_score;
    private String real_time;
    private String style;
    private String this_score;
    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(percent);
        dest.writeString(end_time);
        dest.writeString(avg_score);
        dest.writeString(real_time);
        dest.writeString(style);
        dest.writeString(this_score);

    }
    /**
     * Android finds this public static field by name when it recreates the object. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<SingleReport> CREATOR = new Creator<SingleReport>() {
        @Override
        public SingleReport createFromParcel(Parcel in) {
            return new SingleReport(in);
        }

        @Override
        public SingleReport[] newArray(int size) {
            return new SingleReport[size];
        }
    };
}
