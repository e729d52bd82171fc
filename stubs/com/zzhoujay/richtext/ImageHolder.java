// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext): one image of the rich text and the
// size it is shown at.
package com.zzhoujay.richtext;

public class ImageHolder {
    /**
     * Only none and fit_auto exist here; RichText's ScaleType has more values, such as fit_xy.
     */
    public enum ScaleType { none, fit_auto }

    private final String mSource;
    private final int mPosition;
    private int mWidth;
    private int mHeight;
    private ScaleType mScaleType = ScaleType.none;

    public ImageHolder(String source, int position) {
        mSource = source;
        mPosition = position;
    }

    public String getSource() {
        return mSource;
    }

    public int getPosition() {
        return mPosition;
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

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }
}
