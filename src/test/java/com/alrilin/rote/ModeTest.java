package com.alrilin.rote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alrilin.rote.model.TaskManager;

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
        assertEquals(main.getString(R.string.no_word), Screens.text(main, R.id.word));

        main.findViewById(R.id.mode_order).performClick();
        Screens.idle();
        assertEquals(0, TaskManager.currentTask().getMode());
        assertEquals("abate", Screens.text(main, R.id.word));
    }
}
