package com.drabevan.aat.tf.bean;

import android.text.TextUtils;

/**
 * A knowledge point of an analysis; one with a video url can be opened.
 */
public class TestAnalysisKPoint {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Both a null and an empty url make the point not clickable.
     */
    public boolean isClickable() {
        return !TextUtils.isEmpty(url);
    }
}
