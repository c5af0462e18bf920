/*
 * Drives the know, remember and forget buttons on GRE's opening words, and checks the next word
 * and the stats line after each press.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void reviewButtonsMoveToTheNextWordAndCount() throws Exception {
        final Activity main = Screens.launch();
        main.findViewById(R.id.know).performClick();
        Screens.idle();
        assertEquals("aberrant", Screens.text(main, R.id.word));
        // Knowing abate moves on to aberrant and updates the stats prefix.
        assertTrue(Screens.text(main, R.id.stats).startsWith("1/8  #"));

        main.findViewById(R.id.remember).performClick();
        Screens.idle();
        assertEquals("abscond", Screens.text(main, R.id.word));
        // Remembering aberrant moves on to abscond, and a #0:1 day group appears in the stats.
        assertTrue(Screens.text(main, R.id.stats).startsWith("2/8  #0:1 #"));

        // A forgotten word goes first and is asked again at once.
        main.findViewById(R.id.forget).performClick();
        Screens.idle();
        assertEquals("abscond", Screens.text(main, R.id.word));
        assertTrue(Screens.text(main, R.id.stats).startsWith("2/8  #0:1 #"));
    }
}
