// Stand-in for X5's WebResourceRequest (com.tencent.smtt): the request a page navigates to.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();
}
