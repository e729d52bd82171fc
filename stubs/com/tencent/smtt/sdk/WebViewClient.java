// Stand-in for X5's WebViewClient (com.tencent.smtt.sdk): asked whether a navigation is handled by
// the app; by default the WebView loads it itself.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
