/*
 * Tests the bundled dictionary's exact and run-on lookups, and the block reader on hand-built
 * UTF-16LE data.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.data.WordBlock;
import com.alrilin.rote.model.data.WordLookup;
import com.alrilin.rote.model.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void lookupFindsExactWordsInEveryBlock() {
        final WordLookup dictionary = TaskManager.getDictionary();
        assertEquals("abandon", dictionary.lookup("abandon").key);
        assertEquals("accommodate", dictionary.lookup("accommodate").key);
        assertEquals("n.教师;老师\n", dictionary.lookup("teacher").getMeaningsText());
        // Missing keys give null, not the nearest entry.
        assertNull(dictionary.lookup("abc"));
        assertNull(dictionary.lookup("zebra"));
    }

    @Test
    public void lookupManyRunsOnIntoTheNextBlock() {
        // Three words starting from accelerate, in dictionary order, read across a block boundary.
        assertEquals(Arrays.asList("accelerate", "accessory", "accommodate"),
                TaskManager.getDictionary().lookupMany("accelerate", 3).stream().map(w -> w.key).collect(Collectors.toList()));
    }

    @Test
    public void wordBlockReadsEachLineKind() {
        // Each line's leading mark sets its kind. ## starts a word, $ gives the classification, %
        // gives the en|am phonetics, ^ a part-of-speech code and \\ the meanings that follow it.
        // The colon line is skipped, and unmarked text becomes the GRE example.
        final String first = "##$gre\n%en|am\n:skipped\n^nt\n\\a;b\n^j\nplain text\n";
        final String second = "##%|am2\n";
        // Two two-byte entries give each word's byte offset. first is 46 chars, so the second word
        // starts at 46 × 2 = 92, which fits in one byte.
        final ByteArrayInputStream offsets = new ByteArrayInputStream(new byte[]{0, 0, (byte) (first.length() * 2), 0});
        // The key list is comma-separated, so index 0 is one and index 1 is two. Index 2 has no
        // key, hence null below.
        final WordBlock block = new WordBlock(0, new ByteArrayInputStream("one,two".getBytes(Constants.CHARSET)),
                offsets, new ByteArrayInputStream((first + second).getBytes(Constants.CHARSET)));

        final Word one = block.getWord(0);
        assertEquals("gre", one.classification);
        assertEquals("en", one.ph_en);
        assertEquals("am", one.ph_am);
        // A part of speech with no meanings line after it is dropped.
        assertEquals("n.vt.a;b\n", one.getMeaningsText());
        assertEquals("plain text\n", one.greExample);

        final Word two = block.getWord(1);
        // An empty part before the bar yields an empty string, not null.
        assertEquals("", two.ph_en);
        assertEquals("am2", two.ph_am);
        // A word with no ^ or \\ lines keeps meanings null.
        assertNull(two.meanings);
        assertNull(block.getWord(2));
    }
}
