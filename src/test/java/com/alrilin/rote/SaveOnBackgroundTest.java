/*
 * Checks that stopping the main screen writes GRE's progress, and that a task built from the
 * written file has abate remembered.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrilin.rote.model.Task;
import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveOnBackgroundTest {

    @Test
    public void progressIsSavedInTheBackgroundAndLoadedAtTheNextStart() {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Remembers abate, GRE's first word, so there is progress to write.
        controller.get().findViewById(R.id.remember).performClick();
        final File saved = new File(TaskManager.taskConfigs.get(4).dirPath);

        controller.pause().stop();
        // Advances the looper clock by 600 ms, so work posted with a delay up to that length runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(saved.exists());

        // The next start builds GRE from the saved file, abate remembered.
        final Task loaded = TaskManager.buildTask(TaskManager.taskConfigs.get(4));
        assertEquals("aberrant", loaded.currentWord().key);
        // Day group 0 holds abate with the intensity and view count that the remember press gave
        // it.
        assertEquals(2, loaded.groupWordsByDay().get(0).get(0).intensity);
        assertEquals(1, loaded.groupWordsByDay().get(0).get(0).viewCount);
    }
}
