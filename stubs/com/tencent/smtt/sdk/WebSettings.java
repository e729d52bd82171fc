// Stand-in for X5's WebSettings (com.tencent.smtt.sdk): the settings of the system WebView under the
// X5 names. App cache and plugins are gone from the system WebView, so those two are only kept.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings mSettings;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private PluginState mPluginState = PluginState.OFF;
    private boolean mAppCacheEnabled;
    private long mAppCacheMaxSize;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public boolean getBuiltInZoomControls() {
        return mSettings.getBuiltInZoomControls();
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public boolean getUseWideViewPort() {
        return mSettings.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public boolean getLoadWithOverviewMode() {
        return mSettings.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    /**
     * Only kept in a field in this stub and never applied to the system WebView, unlike X5, which
     * passes the setting to its web core.
     */
    public void setAppCacheEnabled(boolean flag) {
        mAppCacheEnabled = flag;
    }

    /**
     * Likewise only stored here, so no cache size reaches any WebView.
     */
    public void setAppCacheMaxSize(long size) {
        mAppCacheMaxSize = size;
    }

    public boolean getDatabaseEnabled() {
        return mSettings.getDatabaseEnabled();
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public boolean getDomStorageEnabled() {
        return mSettings.getDomStorageEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public PluginState getPluginState() {
        return mPluginState;
    }

    /**
     * Only stored here, so getPluginState reports what was set while the page runs with no plugin
     * setting at all, unlike X5.
     */
    public void setPluginState(PluginState state) {
        mPluginState = state;
    }

    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        mSettings.setAllowFileAccessFromFileURLs(flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        mSettings.setAllowUniversalAccessFromFileURLs(flag);
    }
}
