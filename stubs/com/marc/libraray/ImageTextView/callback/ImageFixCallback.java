// Stand-in for com.marc.libraray's ImageFixCallback: lets the app size each image once it is loaded.
package com.marc.libraray.ImageTextView.callback;

import com.marc.libraray.ImageTextView.ImageHolder;

public interface ImageFixCallback {
    void onFix(ImageHolder holder);
}
