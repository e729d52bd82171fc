/*
 * Groups TwinsQuestion entries with a count, a title and a record id. The accessors only store and
 * return the fields, so the list is null until something sets it.
 */
package com.drabevan.aat.mj.bean;

import java.util.List;

public class TwinsQuestionWrapper {
    private int TestNum;
    private String Title;
    private String RecordID;

    private List<TwinsQuestion> TestList;

    public int getTestNum() {
        return TestNum;
    }

    public void setTestNum(int testNum) {
        TestNum = testNum;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    public List<TwinsQuestion> getTestList() {
        return TestList;
    }

    public void setTestList(List<TwinsQuestion> testList) {
        TestList = testList;
    }
}
