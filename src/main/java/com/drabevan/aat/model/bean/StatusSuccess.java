package com.drabevan.aat.model.bean;

/**
 * The server's reply {status, data, url}; data is the payload of a call.
 */
public class StatusSuccess<T> {

    private T data;
    /**
     * Only data is read by the mappers shown; url stays on the reply.
     */
    private String url;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
