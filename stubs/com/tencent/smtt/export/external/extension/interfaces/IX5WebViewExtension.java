// Stand-in for X5's IX5WebViewExtension: the X5 core's extra calls. The stand-in WebView runs on
// the system WebView, so it never has one.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);
}
