// Stand-in for com.marc.libraray's obfuscated ImageFixCallback: sizes each loaded image.
package com.marc.libraray.ImageTextView.a;

public interface a_2 {
    void a(com.marc.libraray.ImageTextView.a_2 holder);
}
