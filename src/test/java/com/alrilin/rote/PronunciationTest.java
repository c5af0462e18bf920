/*
 * Checks that the play buttons on main fetch the word's audio address from the test word API and
 * then play it, en and then am. It also checks that an address that fails to open does not block
 * later playback.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.stub.WordApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

    @Test
    public void playButtonsFetchTheAddressFirstThenPlayEnAndAm() throws Exception {
        final WordApiServer server = Screens.startWordApi();
        final AtomicReference<MediaPlayer> player = Screens.audio();
        final Activity main = Screens.launch();
        // An address that fails to open plays nothing, and the next one plays.
        final String none = server.address() + "mp3/none.mp3";
        // Robolectric's media player will throw IOException when this source is set, as a device
        // does for an unreadable address.
        ShadowMediaPlayer.addException(DataSource.toDataSource(none), new IOException());
        TaskManager.getSoundPlayer().playUrl(none);

        main.findViewById(R.id.play_en).performClick();
        // Playback waits on a fetch that runs off the main thread, so the test polls the looper
        // instead of idling it once.
        assertTrue(Screens.idleUntil(() -> player.get() != null && shadowOf(player.get()).getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(DataSource.toDataSource(server.address() + "mp3/abate_en.mp3"), shadowOf(player.get()).getDataSource());

        // player holds the last MediaPlayer the app created, so the check below reads whichever
        // player plays am.
        main.findViewById(R.id.play_am).performClick();
        Screens.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.get()).getState());
        assertEquals(DataSource.toDataSource(server.address() + "mp3/abate_am.mp3"), shadowOf(player.get()).getDataSource());
        server.stop();
    }
}
