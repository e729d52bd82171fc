/*
 * Holds one class record as nine fields, eight strings and an int status, and can be passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, since a Parcel is read back by position and not by name.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AatClazzModel implements Parcelable{
    private String classId;
    private String className;
    private String creator;
    private String loadTime;
    private String orderNum;
    private String schoolName;
    /**
     * Kept as a String like the other counts here; no numeric parsing happens in this class.
     */
    private String studentAll;
    private String teacherAmount;
    private int status;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStudentAll() {
        return studentAll;
    }

    public void setStudentAll(String studentAll) {
        this.studentAll = studentAll;
    }

    public String getTeacherAmount() {
        return teacherAmount;
    }

    public void setTeacherAmount(String teacherAmount) {
        this.teacherAmount = teacherAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 0 because the class writes no file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is classId, className, creator, loadTime, orderNum, schoolName, studentAll,
        // teacherAmount, then status; adding a field means adding it at the same place here and in
        // the Parcel constructor.
        dest.writeString(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.creator);
        dest.writeString(this.loadTime);
        dest.writeString(this.orderNum);
        dest.writeString(this.schoolName);
        dest.writeString(this.studentAll);
        dest.writeString(this.teacherAmount);
        dest.writeInt(this.status);
    }

    /**
     * Needed alongside the Parcel constructor so callers can build an empty model and fill it
     * through the setters.
     */
    public AatClazzModel() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; a mismatch would shift every
     * later field.
     */
    protected AatClazzModel(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
        this.creator = in.readString();
        this.loadTime = in.readString();
        this.orderNum = in.readString();
        this.schoolName = in.readString();
        this.studentAll = in.readString();
        this.teacherAmount = in.readString();
        this.status = in.readInt();
    }

    /**
     * Used by the platform to rebuild instances; newArray lets it make typed arrays of the given
     * size with null slots.
     */
    public static final Creator<AatClazzModel> CREATOR = new Creator<AatClazzModel>() {
        @Override
        public AatClazzModel createFromParcel(Parcel source) {
            return new AatClazzModel(source);
        }

        @Override
        public AatClazzModel[] newArray(int size) {
            return new AatClazzModel[size];
        }
    };
}
