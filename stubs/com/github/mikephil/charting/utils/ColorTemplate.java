// Stand-in for MPAndroidChart's ColorTemplate: a set of light data set colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * Five colours, but not the values of MPAndroidChart's VORDIPLOM_COLORS.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(120, 200, 120), Color.rgb(240, 200, 80), Color.rgb(240, 150, 90),
            Color.rgb(100, 180, 230), Color.rgb(220, 120, 150)
    };
}
