/*
 * Report for one test: load time, style, time, right rate and the per-question answer sheets, held
 * in plain fields with matching accessors.
 */
package com.drabevan.aat.tf.bean;

import java.util.List;

public class TestReport {
    private String LoadTime;
    private String style;
    private int Time;
    private int RightRate;
    /**
     * TestReportEntity turns the report fields into a header row and each entry here into an
     * answer row.
     */
    private List<TestReportAnsSheet> TestList;

    public String getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(String loadTime) {
        LoadTime = loadTime;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public int getRightRate() {
        return RightRate;
    }

    public void setRightRate(int rightRate) {
        RightRate = rightRate;
    }

    public List<TestReportAnsSheet> getTestList() {
        return TestList;
    }

    public void setTestList(List<TestReportAnsSheet> testList) {
        TestList = testList;
    }
}
