// Stand-in for MPAndroidChart's XAxis: keeps the position and label settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** Obfuscated name kept as the callers write it: keep the first and last labels inside the chart. */
    public void b(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }
}
