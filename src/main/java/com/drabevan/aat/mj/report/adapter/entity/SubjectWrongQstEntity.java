/*
 * Takes a snapshot of one MJTest.TestBean for use as a list row in the subject report, with the
 * item type fixed to KNOWLEDGE_POINT. The IDs and order position are copied alongside the display
 * fields, so a handler can identify the question from the row alone. Later changes to the bean are
 * not reflected in the row.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabevan.aat.mj.bean.MJTest;

public class SubjectWrongQstEntity implements MultiItemEntity {
    private int itemType = SubjectReportItemType.KNOWLEDGE_POINT;

    private String testId;
    private String recordId;
    private int subPosition;

    private String TestNum;
    private String KP;
    private String SubKP;
    private String Diff;
    /**
     * 是否是不熟悉题型
     */
    private boolean BKD;

    public SubjectWrongQstEntity(MJTest.TestBean data) {
        this.testId = data.getTestID();
        this.recordId = data.getRecordID();
        // subPosition holds the bean's order value.
        this.subPosition = data.getOrder();
        this.TestNum = data.getTestNum();
        this.KP = data.getKP();
        this.SubKP = data.getSubKP();
        this.Diff = data.getDiff();
        // Copied as a primitive, so the row keeps the flag's value from construction time.
        this.BKD = data.isBKD();
    }

    public String getTestId() {
        return testId;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public String getTestNum() {
        return TestNum;
    }

    public String getKP() {
        return KP;
    }

    public String getSubKP() {
        return SubKP;
    }

    public String getDiff() {
        return Diff;
    }

    public boolean isBKD() {
        return BKD;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
