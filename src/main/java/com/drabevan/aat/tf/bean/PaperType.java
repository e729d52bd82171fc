/*
 * Plain data holder for a paper type's display name, its id and how many papers it holds, read and
 * written only through getters and setters.
 */
package com.drabevan.aat.tf.bean;

/**
 * A kind of paper and how many papers it holds.
 */
public class PaperType {

    private String typeName;
    private String typeID;
    /**
     * A primitive int, so it stays 0 when never set.
     */
    private int paperCount;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }
}
