/*
 * Summary of one finished test, bound to JSON by fastjson. name, rightRate and useTime are read
 * and written under the keys Style, Score and RealTime; the id, the load time, the load date and
 * the total amount go through plain accessors without renamed keys.
 */
package com.drabevan.aat.tf.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TestRecord {
    private String TestID;
    private String name;
    private int rightRate;
    private int useTime;
    private String  LoadTime;
    private int AllAmount;
    private String LoadDate;

    /**
     * An explicit no-argument constructor, so an instance can be created empty and then filled
     * through the setters.
     */
    public TestRecord() {
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    @JSONField(name = "Style")
    public String getName() {
        return name;
    }
    @JSONField(name = "Style")
    public void setName(String name) {
        this.name = name;
    }
    @JSONField(name = "Score")
    public int getRightRate() {
        return rightRate;
    }

    @JSONField(name = "Score")
    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    @JSONField(name = "RealTime")
    public int getUseTime() {
        return useTime;
    }

    @JSONField(name = "RealTime")
    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(String loadTime) {
        LoadTime = loadTime;
    }

    public int getAllAmount() {
        return AllAmount;
    }

    public void setAllAmount(int allAmount) {
        AllAmount = allAmount;
    }

    public String getLoadDate() {
        return LoadDate;
    }

    public void setLoadDate(String loadDate) {
        LoadDate = loadDate;
    }
}
