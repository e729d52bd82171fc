// Stand-in for the analytics SDK's page tracker (com.analytics.core): records nothing.
package com.analytics.core;

public class PageTracker {

    public static void setActivityTracking(boolean enabled) {
    }
}
