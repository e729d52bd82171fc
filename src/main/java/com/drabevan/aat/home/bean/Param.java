package com.drabevan.aat.home.bean;

/**
 * Data of the zhiyuan link reply; url is filled in from the reply's url.
 */
public class Param {

    /**
     * Stays null when the reply has no url, and WebViewFragment then loads nothing.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
