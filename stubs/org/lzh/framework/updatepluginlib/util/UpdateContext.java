// Part of the UpdatePlugin stand-in: the application and the activity in front, for the dialogs.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UpdateContext {
    private static Application sApp;
    private static WeakReference<Activity> sTop = new WeakReference<>(null);

    public static synchronized Application app() {
        if (sApp != ActivityThread.currentApplication()) {
            sApp = ActivityThread.currentApplication();
            sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle state) {
                    sTop = new WeakReference<>(activity);
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    sTop = new WeakReference<>(activity);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (sTop.get() == activity) {
                        sTop = new WeakReference<>(null);
                    }
                }
            });
        }
        return sApp;
    }

    /** The activity last created or resumed, or null when none is alive. */
    public static Activity topActivity() {
        app();
        Activity activity = sTop.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
