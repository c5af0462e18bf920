/*
 * Marks two words on the main screen, opens the stat screen, and checks its summary line and its
 * words-by-day list.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alrilin.rote.model.bean.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatScreenTest {

    @Test
    public void statScreenShowsTheSummaryAndTheWordsByDay() throws Exception {
        final Activity main = Screens.launch();
        main.findViewById(R.id.know).performClick();
        main.findViewById(R.id.remember).performClick();
        // The day number is seconds divided by 86400. It is read right after the clicks so that it
        // matches the day the app stamped on abate.
        final int knownDay = Word.currentTimeSeconds() / 86400;

        main.findViewById(R.id.stat).performClick();
        final Activity stat = Screens.next(main);
        assertEquals("2/8  #0:1 #" + knownDay + ":1 ", Screens.text(stat, R.id.summary));
        assertEquals("#0:1  aberrant\n#" + knownDay + ":1  abate\n", Screens.text(stat, R.id.days));
    }
}
