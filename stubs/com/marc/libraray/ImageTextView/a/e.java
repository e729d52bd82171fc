// Stand-in for com.marc.libraray's obfuscated OnImageClickListener: an image of the text was tapped.
package com.marc.libraray.ImageTextView.a;

import java.util.List;

public interface e {
    void a(List<String> imageUrls, int position);
}
