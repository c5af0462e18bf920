/*
 * Shows a crash screen for any uncaught exception. The stack trace goes to standard error and to
 * BugActivity as the "stackTrace" extra, and then the process is killed.
 */
package com.alrilin.rote;

import android.content.Context;
import android.content.Intent;

import com.alrilin.rote.ui.BugActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;

    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        error.printStackTrace();
        error.printStackTrace(printWriter);
        System.err.println(result);
        final Intent intent = new Intent(context, BugActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and RoteApplication passes the Application itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("stackTrace", result.toString());
        context.startActivity(intent);
        // Killing the process ends the crashed app once the crash screen has been requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
