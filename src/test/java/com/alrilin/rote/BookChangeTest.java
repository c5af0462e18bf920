/*
 * Checks that switching books saves the book being left, and that returning to it restores its
 * progress.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.alrilin.rote.model.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookChangeTest {

    @Test
    public void changingBookSavesTheDirtyOneAndLoadsItBack() throws Exception {
        final Activity main = Screens.launch();
        final Spinner book = main.findViewById(R.id.book);
        // Marks abate known in GRE, the book shown at launch, so GRE has progress to save.
        main.findViewById(R.id.know).performClick();

        book.setSelection(1);
        Screens.idle();
        assertEquals(1, TaskManager.currentTask().taskId);
        assertEquals("abandon", Screens.text(main, R.id.word));
        // Leaving book 4 must have written its file.
        assertTrue(new File(TaskManager.taskConfigs.get(4).dirPath).exists());

        // GRE now loads from its saved file, where abate is known.
        book.setSelection(4);
        Screens.idle();
        assertEquals("aberrant", Screens.text(main, R.id.word));
        // The stats prefix reflects the restored progress, not a fresh start.
        assertEquals("1/8  ", Screens.text(main, R.id.stats).substring(0, 5));
    }
}
