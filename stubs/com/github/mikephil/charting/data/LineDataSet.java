// Stand-in for MPAndroidChart's LineDataSet: one line's entries and styling.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {
    private int mFillAlpha = 85;
    private int mFillColor;
    private int mCircleColor;
    private int mHighLightColor;
    private float mCircleSize = 4f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawCubic;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    /** Obfuscated name kept as the callers write it: draw the line as a smooth curve. */
    public void c(boolean enabled) {
        mDrawCubic = enabled;
    }

    /** Obfuscated name kept as the callers write it: the highlight colour. */
    public void h(int color) {
        mHighLightColor = color;
    }

    /** Obfuscated name kept as the callers write it: the fill colour. */
    public void a(int color) {
        mFillColor = color;
    }

    /** Obfuscated name kept as the caller writes it: the circle size. */
    public void b(float size) {
        mCircleSize = size;
    }
}
