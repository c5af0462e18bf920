/*
 * Turns activity lifecycle callbacks into app-level foreground and background events for the
 * registered listeners. A resume cancels any pending background check and fires onForeground only
 * if the app was marked backgrounded. A pause schedules a background event 500 ms later on the
 * tracker's Handler, which a quick resume of the next activity cancels. Exceptions from listeners
 * are swallowed so the remaining listeners still run.
 */
package com.alrilin.rote.storage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    /**
     * Starts true so the first resumed activity dispatches onForeground.
     */
    private boolean inBackground = true;
    /**
     * Non-null only while a background event is scheduled, which keeps a second pause from
     * scheduling another one.
     */
    private Runnable pendingRunnable;
    private final List<ActivityListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * The latest resumed activity, held weakly so a finished activity is not kept alive.
     */
    private static WeakReference<Activity> currentActivity;

    private ActivityTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Builds the singleton on the first call and registers it with the Application. Later calls
     * ignore the context. Returns null if the application context is not an Application.
     */
    public static ActivityTracker getInstance(Context context) {

        if (instance == null) {
            final Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                instance = new ActivityTracker((Application) appContext);
            }
        }
        return instance;
    }


    private void dispatchForeground(Activity activity) {
        for (ActivityListener activityListener : listeners) {
            try {
                activityListener.onForeground(activity);
            } catch (Exception ignored) {
            }
        }
    }

    private void dispatchBackground(Activity activity) {
        for (ActivityListener activityListener : listeners) {
            try {
                activityListener.onBackground(activity);
            } catch (Exception ignored) {
            }
        }
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Example: activity A pauses and B resumes within 500 ms, so the pending check is removed and
     * no event fires.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        currentActivity = new WeakReference<>(activity);

        if (inBackground) {
            inBackground = false;
            dispatchForeground(activity);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // The app counts as backgrounded only if no activity resumes within the delay
        if (!inBackground && pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    inBackground = true;
                    pendingRunnable = null;
                    dispatchBackground(activity);
                }
            };
            // 500 ms is the grace period for one activity to hand over to the next.
            handler.postDelayed(pendingRunnable, 500);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public interface ActivityListener {

        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }
}
