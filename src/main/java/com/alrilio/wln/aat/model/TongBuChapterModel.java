package com.alrilio.wln.aat.model;

import com.alrilio.wln.aat.view.tree.KlIdField;
import com.alrilio.wln.aat.view.tree.KlNameField;
import com.alrilio.wln.aat.view.tree.ParentIdField;

/**
 * One node of the synchronised chapter tree. Fields are located by their tree annotations; roots
 * have parentId -1.
 */
public class TongBuChapterModel {

    @KlIdField
    private int chapterID;
    /**
     * parentId and chapterName have no getters; they are reached only through their annotations.
     * Roots use -1.
     */
    @ParentIdField
    private int parentId;
    @KlNameField
    private String chapterName;

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
