// Stand-in for MPAndroidChart's Legend: keeps its position and spacing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_CENTER }

    private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
    private float mXEntrySpace;
    private float mYEntrySpace;

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    /** Obfuscated name kept as the caller writes it: the vertical space between entries. */
    public void d(float space) {
        mYEntrySpace = space;
    }
}
