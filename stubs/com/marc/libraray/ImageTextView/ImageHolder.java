// Stand-in for com.marc.libraray's ImageHolder (a copy of an older RichText): one image of the text,
// its kind and the size it is shown at.
package com.marc.libraray.ImageTextView;

public class ImageHolder {
    /** A gif, by the source's file name. */
    public static final int TYPE_GIF = 3;
    /** Any other picture. */
    public static final int TYPE_PICTURE = 2;

    private final String mSource;
    private final int mPosition;
    private int mImageType;
    private int mWidth;
    private int mHeight;

    public ImageHolder(String source, int position) {
        mSource = source;
        mPosition = position;
        mImageType = source != null && source.toLowerCase().endsWith(".gif") ? TYPE_GIF : TYPE_PICTURE;
    }

    public String getSource() {
        return mSource;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getImageType() {
        return mImageType;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
