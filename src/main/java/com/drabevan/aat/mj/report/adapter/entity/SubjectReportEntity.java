/*
 * A general report row that carries only a type and an optional name, for entries that need no
 * other data.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectReportEntity implements MultiItemEntity {
    private int itemType;
    private String name;

    /**
     * The type should be one of the SubjectReportItemType constants.
     */
    public SubjectReportEntity(@SubjectReportItemType int itemType, String name) {
        this.itemType = itemType;
        this.name = name;
    }

    /**
     * Creates a DIVIDER row and leaves the name null.
     */
    public SubjectReportEntity() {
        this.itemType = SubjectReportItemType.DIVIDER;
    }


    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
