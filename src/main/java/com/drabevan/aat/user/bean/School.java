/*
 * Holds one school as a string ID and a name, each read and written through a plain getter and
 * setter.
 */
package com.drabevan.aat.user.bean;

public class School {

    /**
     * SchoolID : 1001
     * SchoolName : 某一中学
     */

    private String SchoolID;
    private String SchoolName;

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }
}
