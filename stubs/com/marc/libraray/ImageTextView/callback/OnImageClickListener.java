// Stand-in for com.marc.libraray's OnImageClickListener: an image of the text was tapped.
package com.marc.libraray.ImageTextView.callback;

import java.util.List;

public interface OnImageClickListener {
    void onImageClick(List<String> imageUrls, int position);
}
