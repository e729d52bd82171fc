package com.drabevan.aat.tf.bean;

/**
 * The record of a new exercise; openVip is set instead when the exercise needs VIP.
 */
public class RecordID {

    /**
     * The field name matches the reply's JSON key, hence record_id. It is absent when openVip is
     * set instead.
     */
    private String record_id;
    private OpenVipTip openVip;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public OpenVipTip getOpenVip() {
        return openVip;
    }

    public void setOpenVip(OpenVipTip openVip) {
        this.openVip = openVip;
    }
}
