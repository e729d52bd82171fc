/*
 * Scales a text size by the screen width in dp divided by 360, using the system display metrics.
 */
package com.alrilio.wln.aat.util;

import android.content.res.Resources;

/**
 * 字号按屏幕宽度缩放（以 360dp 宽为准）
 */
public class TextSizeUtil {

    public static float adjustTextSize(int size) {
        float widthDp = Resources.getSystem().getDisplayMetrics().widthPixels
                / Resources.getSystem().getDisplayMetrics().density;
        // Example: 800 px at density 2 is 400 dp, so a size of 18 becomes 20.
        return size * widthDp / 360f;
    }
}
