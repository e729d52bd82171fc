/*
 * One answered question in a report, holding its test id, its order, its top-level question number
 * and the IfRight flag.
 */
package com.drabevan.aat.tf.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TestReportAnsSheet {

    private String TestID;
    private int Order;
    private int bigIndex;
    private int IfRight;

    /**
     * Returns the stored number minus one, so a JSON Number of 1 reads as index 0; the setter
     * stores the raw value, so the shift happens only on read.
     */
    @JSONField(name = "Number")
    public int getBigIndex() {
        return bigIndex - 1;
    }
    @JSONField(name = "Number")
    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    /**
     * Same one-off shift as getBigIndex: an OrderID of 3 reads as 2.
     */
    @JSONField(name = "OrderID")
    public int getOrder() {
        return Order - 1;
    }

    @JSONField(name = "OrderID")
    public void setOrder(int order) {
        Order = order;
    }

    public int getIfRight() {
        return IfRight;
    }

    public void setIfRight(int ifRight) {
        IfRight = ifRight;
    }
}
