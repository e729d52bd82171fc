// Stand-in for com.marc.libraray's PhotoView: an ImageView that opens at a chosen scale over an
// optional background colour.
package com.marc.libraray.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean mEnabled;
    private boolean mChangeBackgroundColor;
    private int mColor;
    private float mInitScale = 1f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on the scaling of the picture. */
    public void enable() {
        mEnabled = true;
        setScaleType(ScaleType.MATRIX);
    }

    /** Obfuscated name kept as the callers write it: enable(). */
    public void a() {
        enable();
    }

    public void setChanBackgroundColor(boolean change) {
        mChangeBackgroundColor = change;
        if (change) {
            setBackgroundColor(mColor);
        }
    }

    public void setColor(int color) {
        mColor = color;
        if (mChangeBackgroundColor) {
            setBackgroundColor(color);
        }
    }

    public void setInitScale(float scale) {
        mInitScale = scale;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (!mEnabled || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The picture is fitted into the view, scaled by the initial scale and centred.
        float w = getWidth(), h = getHeight();
        float fit = Math.min(w / d.getIntrinsicWidth(), h / d.getIntrinsicHeight());
        float scale = fit * mInitScale;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2, (h - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        requestLayout();
    }
}
