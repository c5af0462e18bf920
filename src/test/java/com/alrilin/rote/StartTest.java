/*
 * Launches the main screen and checks its first state: the crash handler is installed, the GRE
 * book is selected, and its first word is shown with stats, phonetics and meanings from the
 * bundled dictionary.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsGreFirstWordWithDictionaryMeanings() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        final Activity main = Screens.launch();
        assertEquals("GRE", ((Spinner) main.findViewById(R.id.book)).getSelectedItem());
        // None of the book's 8 words is known yet. The two trailing spaces are part of the
        // expected text.
        assertEquals("0/8  ", Screens.text(main, R.id.stats));
        assertEquals("abate", Screens.text(main, R.id.word));
        assertEquals("英[ə'beit]  美[ə'bet]", Screens.text(main, R.id.phonetics));
        assertEquals("vi.减弱;减退\nvt.减轻;降低\n", Screens.text(main, R.id.meanings));
    }
}
