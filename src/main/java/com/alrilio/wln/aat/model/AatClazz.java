/*
 * Holds one school class record as eight strings plus an int status, and makes it Parcelable so it
 * can be passed between Android components. Values come in through the setters or the no-argument
 * constructor. writeToParcel flattens them into a Parcel, and CREATOR later turns that Parcel back
 * into a new object through the protected Parcel constructor. Both sides share one fixed order:
 * the eight strings, then status. A new field has to be added at the same position on both sides.
 */
package com.alrilio.wln.aat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加班级--班级列表
 */
public class AatClazz implements Parcelable{
    private String classId;
    private String className;
    private String creator;
    private String loadTime;
    private String orderNum;
    private String schoolName;
    private String studentAll;
    private String teacherAmount;
    /**
     * The only numeric field; it stays 0 when the object is built with the no-argument constructor
     * and setStatus is never called.
     */
    private int status;

    public AatClazz(){}

    /**
     * Rebuilds an object by reading values back in exactly the order writeToParcel wrote them. A
     * Parcel carries no field names, so one swapped read would silently put, for example, the
     * creator string into loadTime and shift later values.
     */
    protected AatClazz(Parcel in) {
        classId = in.readString();
        className = in.readString();
        creator = in.readString();
        loadTime = in.readString();
        orderNum = in.readString();
        schoolName = in.readString();
        studentAll = in.readString();
        teacherAmount = in.readString();
        status = in.readInt();
    }

    /**
     * Android looks up this public static field by name when it unparcels the type, so the field
     * must keep this name. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<AatClazz> CREATOR = new Creator<AatClazz>() {
        @Override
        public AatClazz createFromParcel(Parcel in) {
            return new AatClazz(in);
        }

        @Override
        public AatClazz[] newArray(int size) {
            return new AatClazz[size];
        }
    };

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCreator() {
        return creator;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStatus() {
        return status;
    }

    public String getStudentAll() {
        return studentAll;
    }

    public String getTeacherAmount() {
        return teacherAmount;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentAll(String studentAll) {
        this.studentAll = studentAll;
    }

    public void setTeacherAmount(String teacherAmount) {
        this.teacherAmount = teacherAmount;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(className);
        dest.writeString(creator);
        dest.writeString(loadTime);
        dest.writeString(orderNum);
        dest.writeString(schoolName);
        dest.writeString(studentAll);
        dest.writeString(teacherAmount);
        // status is written last and as an int, matching the final readInt in the Parcel
        // constructor.
        dest.writeInt(status);
    }
}
