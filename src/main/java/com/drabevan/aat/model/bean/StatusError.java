package com.drabevan.aat.model.bean;

/**
 * The server's reply for a failed call ("status":0); data holds the error text.
 */
public class StatusError {

    /**
     * Text of the failure; null if the reply has no data.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
