// Stand-in for MPAndroidChart's YAxis: keeps the axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean mStartAtZero = true;

    /** Obfuscated name kept as the caller writes it: start the axis at zero. */
    public void f(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }
}
