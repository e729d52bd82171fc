/*
 * Represents one node of a knowledge-point or folder tree by its id, its name and whether it is
 * the last level. It keeps no link to a parent or children.
 */
package com.alrilio.wln.aat.model;

public class WArea {
    // 知识点或文件目录id。
    private String areaID;
    // 知识点名称或文件目录名称。
    private String areaName;
    // 是否是最后一级。
    private boolean isLast;

    public WArea() {
    }

    public WArea(String areaID, String areaName, boolean isLast) {
        this.areaID = areaID;
        this.areaName = areaName;
        this.isLast = isLast;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns false for an object built with the no-argument constructor until setLast changes it.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
