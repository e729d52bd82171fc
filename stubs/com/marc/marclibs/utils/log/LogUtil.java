// Stand-in for com.marc.marclibs' LogUtil: writes to the Android log.
package com.marc.marclibs.utils.log;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
