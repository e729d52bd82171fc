// Stand-in for MPAndroidChart's ChartData: the x labels and the data sets of a chart.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet> {
    private final List<String> mXVals;
    private final List<T> mDataSets;
    private Typeface mValueTypeface;
    private float mValueTextSize = 10f;
    private boolean mDrawValues = true;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets;
    }

    public ChartData(String[] xVals, List<T> dataSets) {
        this(Arrays.asList(xVals), dataSets);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    /** Obfuscated name kept as the caller writes it: the value text size of every data set. */
    public void b(float size) {
        mValueTextSize = size;
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    /** Obfuscated name kept as the caller writes it: whether every data set draws its values. */
    public void a(boolean enabled) {
        mDrawValues = enabled;
        for (T set : mDataSets) set.setDrawValues(enabled);
    }
}
