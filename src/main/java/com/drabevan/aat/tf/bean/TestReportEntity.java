/*
 * Row model for a list adapter that shows more than one kind of row. The first constructor builds
 * a header row (type 1) from a TestReport, and the second builds an answer row (type 2) from a
 * TestReportAnsSheet. The int constructor creates a row of any given type and leaves every other
 * field at its default.
 */
package com.drabevan.aat.tf.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TestReportEntity implements MultiItemEntity {

    private String exerciseTime;
    private String typeName;
    private int useTime;
    private int rightRate;
    private int subOrder;
    private int rightFlag;//正确标志
    private int bigIndex;
    private int index;
    private int itemType;

    public TestReportEntity(TestReport report) {
        this.exerciseTime = report.getLoadTime();
        this.typeName = report.getStyle();
        this.useTime = report.getTime();
        this.rightRate = report.getRightRate();
        this.itemType = 1;
    }

    public TestReportEntity(TestReportAnsSheet sheet, int index) {
        // getOrder and getBigIndex already subtract one, so subOrder and bigIndex are zero-based
        // here.
        subOrder = sheet.getOrder();
        rightFlag = sheet.getIfRight();
        this.bigIndex = sheet.getBigIndex();
        // The position comes from the caller and is not taken from the sheet.
        this.index = index;
        this.itemType = 2;
    }

    public TestReportEntity(int itemType) {
        this.itemType = itemType;
    }

    public String getExerciseTime() {
        return exerciseTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getRightRate() {
        return rightRate;
    }

    public int getSubOrder() {
        return subOrder;
    }

    public int getIndex() {
        return index;
    }

    public int getRightFlag() {
        return rightFlag;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
