// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart renderer: a plain view that
// keeps the data and settings set on it and draws only its no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart<T> extends View {
    private T mData;
    /**
     * Empty by default in this stub, so nothing is drawn until setNoDataText is called; the
     * library starts with a default message.
     */
    private String mNoDataText = "";
    private String mDescriptionText = "";
    private final Description mDescription = new Description();
    private MarkerView mMarkerView;
    private boolean mDrawGridBackground = true;
    private boolean mHighlightEnabled = true;
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(String text) {
        mDescriptionText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Draws only the no-data text, and only while the data is null; the library draws the chart
     * itself from its data, axes and legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && mNoDataText != null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        }
    }
}
