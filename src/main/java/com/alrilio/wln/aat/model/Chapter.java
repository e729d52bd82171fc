/*
 * Pairs an id and a name with a checked flag, as a plain holder with no logic. The flag starts
 * false and changes only through setIsCheck.
 */
package com.alrilio.wln.aat.model;

public class Chapter {
    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    private String chapterID;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    private String chapterName;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    private boolean isCheck;
}
