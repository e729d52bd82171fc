/*
 * Shows a web page full-screen in a WebView created in code. The intent action selects one of
 * three fixed pages, either a bundled asset or a remote page; with no action or an unknown one,
 * the url extra is loaded. JavaScript and media playback without a user gesture are enabled. Back
 * moves through the WebView history before leaving, and the WebView is destroyed together with the
 * activity.
 */
package com.alrilio.wln.aat.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrilio.wln.aat.R;

/**
 * 网页/视频页：帮助、用户协议、微博（按 action），或 extra url 指定的视频；标题为 extra name。
 */
public class VideoActivity extends ActivitySupport {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_bar_common);
            String name = getIntent().getStringExtra("name");
            // A missing name extra shows an empty title instead of passing null to setText.
            setCenterTitle(name == null ? "" : name);
        }
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    private String getUrl() {
        String action = getIntent().getAction();
        if (action == null) {
            // If the url extra is also absent, getUrl returns null.
            return getIntent().getStringExtra("url");
        }
        switch (action) {
            case "android.intent.action.aat.LOAD_HELP":
                return "http://www.learnsite.example/Index/Help/index.html";
            case "android.intent.action.aat.LOAD_AGREE":
                return "file:///android_asset/user/user-agreement.html";
            case "android.intent.action.aat.LOAD_WEIBO":
                return "http://weibo.example/aat";
            default:
                return getIntent().getStringExtra("url");
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
