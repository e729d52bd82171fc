/*
 * Wraps one MJSubjectReport.DiffWrapper as a list entry. Its type is fixed to SCORE_DISTRIBUTION,
 * so an adapter renders it with the score-distribution layout.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabevan.aat.mj.bean.MJSubjectReport;

public class SubjectDiffEntity implements MultiItemEntity {
    private int itemType = SubjectReportItemType.SCORE_DISTRIBUTION;
    private MJSubjectReport.DiffWrapper diff;

    public SubjectDiffEntity(MJSubjectReport.DiffWrapper diff) {
        this.diff = diff;
    }


    public MJSubjectReport.DiffWrapper getDiff() {
        return diff;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
