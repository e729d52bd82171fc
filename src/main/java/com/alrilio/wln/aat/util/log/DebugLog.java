/*
 * Forwards debug messages to Android's Log.d with the given tag.
 */
package com.alrilio.wln.aat.util.log;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
