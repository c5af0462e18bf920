package com.alrilin.rote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts screens as the phone does and waits on the main looper.
 */
public class Screens {

    /**
     * The launcher activity that the manifest names, started with the launcher's intent.
     */
    public static Activity launch() throws ClassNotFoundException {
        final String pkg = RuntimeEnvironment.getApplication().getPackageName();
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return open(intent);
    }

    /**
     * The activity that an intent names, created, started and resumed.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The next activity that the given one started.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * The word as the app's word API fetch hands it back on the main thread.
     */
    public static Word fetchWord(Word word) throws InterruptedException {
        final AtomicReference<Word> result = new AtomicReference<>();
        TaskManager.getPhoneticFetcher().fetchWord(word).subscribe(result::set);
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
