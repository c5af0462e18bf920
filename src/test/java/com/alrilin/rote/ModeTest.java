/*
 * Checks the two review modes on the main screen and that each book keeps its own mode. Random
 * shows no word while none is due, and order shows the next new word. A mode set on one book is
 * stored in a per-book preference and restored, together with its radio button, when that book is
 * selected again.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    @Test
    public void randomModeAsksOnlyDueWordsAndOrderModeNewOnes() throws Exception {
        final Activity main = Screens.launch();
        main.findViewById(R.id.mode_random).performClick();
        Screens.idle();
        assertEquals(1, TaskManager.currentTask().getMode());
        // Right after launch no word is due yet, so random mode has nothing to ask.
        assertEquals(main.getString(R.string.no_word), Screens.text(main, R.id.word));

        main.findViewById(R.id.mode_order).performClick();
        Screens.idle();
        assertEquals(0, TaskManager.currentTask().getMode());
        assertEquals("abate", Screens.text(main, R.id.word));
    }

    @Test
    public void eachBookShowsAndKeepsItsOwnModeAcrossBookChanges() throws Exception {
        final Activity main = Screens.launch();
        final Spinner book = main.findViewById(R.id.book);
        final RadioGroup mode = main.findViewById(R.id.mode);
        book.setSelection(5);
        Screens.idle();
        main.findViewById(R.id.mode_random).performClick();
        Screens.idle();

        // From TOEFL in random to GRE in order, then back.
        book.setSelection(4);
        Screens.idle();
        assertEquals(0, TaskManager.currentTask().getMode());
        // The radio group follows the mode emitted for the newly selected book.
        assertEquals(R.id.mode_order, mode.getCheckedRadioButtonId());
        assertEquals("abate", Screens.text(main, R.id.word));
        // TOEFL's mode is stored under a key built from the book's name and read back here with 0
        // as the default.
        assertEquals(1, PrefsUtil.get("task_mode_TOEFL", 0));

        book.setSelection(5);
        Screens.idle();
        assertEquals(5, TaskManager.currentTask().taskId);
        assertEquals(1, TaskManager.currentTask().getMode());
        assertEquals(R.id.mode_random, mode.getCheckedRadioButtonId());
        // Back in TOEFL, random mode is restored and again finds nothing due.
        assertEquals(main.getString(R.string.no_word), Screens.text(main, R.id.word));
    }
}
