/*
 * Sets up process-wide services when the app starts: the crash handler, preferences, the task
 * store, TCAgent and the network hook. It also saves the current task whenever ActivityTracker
 * reports that the app went to the background.
 */
package com.alrilin.rote;

import android.app.Activity;
import android.app.Application;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.net.NetworkClientHook;
import com.alrilin.rote.model.util.PrefsUtil;
import com.alrilin.rote.storage.ActivityTracker;
import com.tendcloud.tenddata.TCAgent;

public class RoteApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // PrefsUtil has to be ready before TaskManager.init, because init reads the saved
        // "current_task" and each Task reads its saved mode from preferences.
        PrefsUtil.init(getBaseContext());
        TaskManager.init(getBaseContext());
        ActivityTracker.getInstance(this).addListener(new ActivityTracker.ActivityListener() {
            @Override
            public void onForeground(Activity activity) {

            }

            @Override
            public void onBackground(Activity activity) {
                TaskManager.saveCurrentTask();
            }
        });
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        NetworkClientHook.install();
    }
}
