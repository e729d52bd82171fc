/*
 * Holds two string ids, TestID and TestRecordID, with plain accessors and no other logic.
 */
package com.drabevan.aat.tf.bean;

public class WrongTestID {
    private String TestID;
    private String TestRecordID;

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getTestRecordID() {
        return TestRecordID;
    }

    public void setTestRecordID(String testRecordID) {
        TestRecordID = testRecordID;
    }
}
