/*
 * Returns the display width in pixels from the given context's resources, so the result follows
 * the current orientation.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
