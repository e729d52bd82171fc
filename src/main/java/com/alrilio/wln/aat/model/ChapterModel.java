/*
 * Holds a chapter's name and ID plus a boolean selection flag that callers toggle through
 * setIsCheck and read through isCheck.
 */
package com.alrilio.wln.aat.model;

public class ChapterModel {
    private String chapterName;
    private String chapterID;
    /**
     * Defaults to false until setIsCheck is called, since the class has no constructor that sets
     * it.
     */
    private boolean isCheck;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
