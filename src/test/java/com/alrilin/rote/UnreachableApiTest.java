/*
 * Starts the local word API server and stops it at once, so the fetch cannot connect. fetchWord
 * must then return the same Word object with its phonetics still empty and no Collins entries.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alrilin.rote.model.bean.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnreachableApiTest {

    @Test
    public void unreachableApiGivesTheWordBackAsItWas() throws Exception {
        Screens.startWordApi().stop();
        final Word word = new Word("abate");
        assertSame(word, Screens.fetchWord(word));
        assertEquals("", word.ph_en);
        assertNull(word.collins);
    }
}
