package com.alrilin.rote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.net.WordApiClient;
import com.alrilin.rote.model.util.PrefsUtil;
import com.alrilin.rote.stub.WordApiServer;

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
        // Robolectric resolves this from the app's manifest, so the activity started is the
        // launcher one declared there.
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return open(intent);
    }

    /**
     * The activity that an intent names, created, started and resumed.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The named class is loaded so buildActivity gets the real type along with the intent it
        // was started with.
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Posted work, such as words switched to the main thread, runs before this returns.
        idle();
        return activity;
    }

    /**
     * The next activity that the given one started.
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * The word API stand-in on a free port, with the app's API setting pointed at it.
     */
    public static WordApiServer startWordApi() throws IOException {
        // Port 0 lets the system choose a free port.
        final WordApiServer server = new WordApiServer(0);
        // This must run before the first WordApiClient is made, since the host is read only in its
        // constructor.
        PrefsUtil.put(WordApiClient.KEY_API_HOST, server.address());
        return server;
    }

    /**
     * The host's part for the device's audio: every address plays. Holds the app's MediaPlayer
     * once the app makes it.
     */
    public static AtomicReference<MediaPlayer> audio() {
        // Every source reports a 1000 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
        return player;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s bound, and the sleep lets work on the io threads
        // finish before each idle.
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
        // A fetch that never emits leaves null, which is returned after the 10 s bound.
        TaskManager.getPhoneticFetcher().fetchWord(word).subscribe(result::set);
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
