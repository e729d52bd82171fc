/*
 * Shakes an input field sideways and moves focus to it to mark invalid input.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入有误时抖动输入框并使其获得焦点
 */
public class InputErrorUtil {

    public static void markError(Context context, EditText input) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(3) swings the 10 px offset back and forth three times within the 500
        // ms.
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(500);
        input.startAnimation(shake);
        input.requestFocus();
    }
}
