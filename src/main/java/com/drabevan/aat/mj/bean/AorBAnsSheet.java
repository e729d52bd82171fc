/*
 * Models an answer sheet read with fastjson: topic id and name, a name/value pair, a report flag
 * and a list of subjects, each with score, load time, submit state and subject id/name pairs.
 * @JSONField on accessors ties JSON keys to differently named fields. SubjectListBean also
 * implements Parcelable so a subject can travel through an Android Parcel, and its write and read
 * sequences must keep the same field order.
 */
package com.drabevan.aat.mj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AorBAnsSheet {

    private String TopicID;
    private String TopicName;
    private String wlName;
    private String wlKey;
    private int CanReadReport;

    private List<SubjectListBean> SubjectList;

    /**
     * The JSON key Name is read into and written from wlName; the annotation is on both getter and
     * setter so the mapping holds in both directions.
     */
    @JSONField(name = "Name")
    public String getWlName() {
        return wlName;
    }

    @JSONField(name = "Name")
    public void setWlName(String wlName) {
        this.wlName = wlName;
    }

    /**
     * Likewise the JSON key Value maps to wlKey.
     */
    @JSONField(name = "Value")
    public String getWlKey() {
        return wlKey;
    }

    @JSONField(name = "Value")
    public void setWlKey(String wlKey) {
        this.wlKey = wlKey;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String TopicID) {
        this.TopicID = TopicID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String TopicName) {
        this.TopicName = TopicName;
    }

    /**
     * Any nonzero CanReadReport counts as finished, e.g. 1 or -1 give true and 0 gives false;
     * there is no getter for the raw int.
     */
    public boolean isFinished() {
        return CanReadReport != 0;
    }

    public void setCanReadReport(int CanReadReport) {
        this.CanReadReport = CanReadReport;
    }

    public List<SubjectListBean> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListBean> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public static class SubjectListBean implements Parcelable {

        private String SubjectID;
        private String Score;
        private String LoadTime;
        private String SubjectName;
        private boolean submit;
        private List<SubjectNameID> Report;

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String SubjectID) {
            this.SubjectID = SubjectID;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getLoadTime() {
            return LoadTime;
        }

        public void setLoadTime(String LoadTime) {
            this.LoadTime = LoadTime;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        /**
         * Maps the JSON key IsSubmit onto the submit field.
         */
        @JSONField(name = "IsSubmit")
        public boolean isSubmit() {
            return submit;
        }

        @JSONField(name = "IsSubmit")
        public void setSubmit(boolean submit) {
            this.submit = submit;
        }

        public List<SubjectNameID> getReport() {
            return Report;
        }

        public void setReport(List<SubjectNameID> Report) {
            this.Report = Report;
        }

        public static class SubjectNameID {

            private String SubjectID;
            private String SubjectName;

            public String getSubjectID() {
                return SubjectID;
            }

            public void setSubjectID(String SubjectID) {
                this.SubjectID = SubjectID;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }
        }

        /**
         * Returns 0 because the parcel holds only strings and a byte, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        // The Report list is not parcelled.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.SubjectID);
            dest.writeString(this.Score);
            dest.writeString(this.LoadTime);
            dest.writeString(this.SubjectName);
            // The boolean is written as one byte, 1 for true and 0 for false; the Parcel
            // constructor turns any nonzero byte back into true.
            dest.writeByte(this.submit ? (byte) 1 : (byte) 0);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument one, so this empty
         * constructor is written out to keep new SubjectListBean() available.
         */
        public SubjectListBean() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote; reordering either side shifts every
         * later value, e.g. Score would land in SubjectID. Report is left null here.
         */
        SubjectListBean(Parcel in) {
            this.SubjectID = in.readString();
            this.Score = in.readString();
            this.LoadTime = in.readString();
            this.SubjectName = in.readString();
            this.submit = in.readByte() != 0;
        }

        /**
         * Android uses this static CREATOR to rebuild SubjectListBean objects and arrays from a
         * Parcel.
         */
        public static final Creator<SubjectListBean> CREATOR = new Creator<SubjectListBean>() {
            @Override
            public SubjectListBean createFromParcel(Parcel source) {
                return new SubjectListBean(source);
            }

            @Override
            public SubjectListBean[] newArray(int size) {
                return new SubjectListBean[size];
            }
        };
    }
}
