// Stand-in for MPAndroidChart's RadarDataSet: one radar series' entries and styling.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet {
    private boolean mDrawFilled;

    public RadarDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Obfuscated name kept as the caller writes it: fill the area of the series. */
    public void d(boolean filled) {
        mDrawFilled = filled;
    }
}
