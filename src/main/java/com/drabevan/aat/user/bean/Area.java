/*
 * Holds one area entry: a string ID, a display name and an integer Last value, each read and
 * written through a plain getter and setter.
 */
package com.drabevan.aat.user.bean;

public class Area {

    /**
     * AreaID : 340101
     * AreaName : 瑶海区
     * Last : 0
     */

    private String AreaID;
    private String AreaName;
    private int Last;

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public int getLast() {
        return Last;
    }

    public void setLast(int Last) {
        this.Last = Last;
    }
}
