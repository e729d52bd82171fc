/*
 * Holds the application context set by init and uses it for resources, strings, colors and short
 * toasts. init must run before any method that reads context, or those calls throw a
 * NullPointerException. runOnUiThread runs work inline when already on the main thread and
 * otherwise posts it to the main looper.
 */
package com.alrilio.wln.aat.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 应用上下文和提示，由 ActivitySupport 初始化。
 */
public class ToastUtil {
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        // Only the application context is kept, so this static field holds no activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void show(String msg) {
        show(context, msg);
    }

    public static void show(final Context ctx, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A Toast must be made on a thread with a looper, which is why this goes through
                // runOnUiThread.
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 输入框获得焦点并弹出键盘 */
    public static void focusInput(Context ctx, EditText input) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field takes focus first so that the keyboard opens for this input.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
