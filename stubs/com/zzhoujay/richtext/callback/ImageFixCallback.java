// Stand-in for RichText's ImageFixCallback: lets the app size each image while it loads, when it is
// ready and when it failed.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {
    void onLoading(ImageHolder holder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
