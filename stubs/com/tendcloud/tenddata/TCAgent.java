package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry serves: it reports nothing, and it leaves the
 * app's own uncaught exception handler in place.
 */
public class TCAgent {

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
