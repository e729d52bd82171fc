// Stand-in for com.marc.libraray's obfuscated image holder (ImageHolder under its shrunk names, as
// the caller writes them).
package com.marc.libraray.ImageTextView;

public class a_2 extends ImageHolder {

    public a_2(String source, int position) {
        super(source, position);
    }

    /** The image type. */
    public int f() {
        return getImageType();
    }

    /** The width. */
    public int b() {
        return getWidth();
    }

    /** The height. */
    public int a() {
        return getHeight();
    }

    /** Sets the width. */
    public void a(int width) {
        setWidth(width);
    }

    /** Sets the height. */
    public void b(int height) {
        setHeight(height);
    }
}
