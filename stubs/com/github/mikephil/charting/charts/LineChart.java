// Stand-in for MPAndroidChart's LineChart: keeps its data, axes and settings, draws nothing of them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mDrawBorders;
    private int mAnimateXMillis;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        // This is only stored; this view handles no touch, unlike the library's chart.
        mTouchEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Obfuscated name kept as the caller writes it: the x animation time in milliseconds. */
    public void b(int durationMillis) {
        mAnimateXMillis = durationMillis;
        invalidate();
    }
}
