/*
 * Wraps one MJSubjectReport.Capability as a list entry whose type is fixed to CAPABILITY, so a
 * multi-type adapter can pick the matching layout through getItemType.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabevan.aat.mj.bean.MJSubjectReport;

public class SubjectCapabilityEntity implements MultiItemEntity {
    private int itemType = SubjectReportItemType.CAPABILITY;
    private MJSubjectReport.Capability capability;

    public SubjectCapabilityEntity(MJSubjectReport.Capability capability) {
        this.capability = capability;
    }

    public MJSubjectReport.Capability getCapability() {
        return capability;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
