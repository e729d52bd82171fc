/*
 * Sends each line from the HTTP logging interceptor to Logcat at debug level under the tag "http".
 * The object is visible only within this file.
 */
package com.drabevan.aat.di.module

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

private object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("http",message)
    }
}
