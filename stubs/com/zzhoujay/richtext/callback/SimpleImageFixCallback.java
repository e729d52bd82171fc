// Stand-in for RichText's SimpleImageFixCallback: an ImageFixCallback that changes nothing.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public class SimpleImageFixCallback implements ImageFixCallback {

    @Override
    public void onLoading(ImageHolder holder) {
    }

    @Override
    public void onImageReady(ImageHolder holder, int width, int height) {
    }

    @Override
    public void onFailure(ImageHolder holder, Exception e) {
    }
}
