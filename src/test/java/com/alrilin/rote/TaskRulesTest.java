/*
 * Tests the task model without the screens: parsing both saved list formats, review order, keeping
 * the list ordered by intensity, random mode, and the per-day statistics line. Each list is built
 * as text with an optional version line, then words written as
 * key(seconds,lastViewTime,viewCount). Results are read either through the task's own picks or by
 * saving the task to a temporary file and reading back the keys in order.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrilin.rote.model.ReviewStats;
import com.alrilin.rote.model.Task;
import com.alrilin.rote.model.bean.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
    /**
     * This is read once, so every list built from it shares the same notion of now, and words
     * stamped with it count as just seen.
     */
    private static final int NOW = Word.currentTimeSeconds();

    /**
     * The task's words in list order, as it saves them.
     */
    private static List<String> order(Task task) throws Exception {
        // The helper saves to a fresh temporary file and skips the first line, the version header.
        // It then cuts each line at '(' to keep only the key.
        final File file = File.createTempFile("task", ".txt");
        task.save(file.getPath());
        final List<String> lines = Files.readAllLines(file.toPath());
        return lines.subList(1, lines.size()).stream().map(line -> line.substring(0, line.indexOf('('))).collect(Collectors.toList());
    }

    @Test
    public void parseTextReadsBothListFormats() {
        // A blank line is no word.
        final Task old = Task.parseText(0, "v.1.0.0\nabate(172800,100)\n\nacumen");
        // Index 2 of the day grouping, because 172800 seconds is 2 days of 86400.
        final Word oldAbate = old.groupWordsByDay().get(2).get(0);
        // The old format has no view count, so only the last view time is taken from the line.
        assertEquals(100, oldAbate.lastViewTime);
        assertEquals(5, oldAbate.viewCount);
        // Derived 5 views keep abate from review order: the new word comes.
        assertEquals("acumen", old.currentWord().key);

        // Format 1.0.1 adds a third number, the view count, which is read as given.
        final Task current = Task.parseText(0, "v.1.0.1\nabate(172800,100,3)\n\nacumen");
        assertEquals(3, current.groupWordsByDay().get(2).get(0).viewCount);
        // With 3 views, abate stays in review order and comes before the new word.
        assertEquals("abate", current.currentWord().key);

        // With no version line, each line is a bare key and every word starts unviewed, so acumen,
        // listed first, is current.
        final Task plain = Task.parseText(0, "acumen\nabate");
        assertEquals(Word.INTENSITY_UN_VIEW, plain.currentWord().intensity);
        assertEquals("acumen", plain.currentWord().key);
    }

    @Test
    public void reviewOrderAsksDueReviewedWordsThenNewOnes() {
        // due is picked first, ahead of recent and new, even though it is listed last.
        final Task task = Task.parseText(0, "v.1.0.1\nnew(1,0,0)\nrecent(200000," + NOW + ",1)\ndue(300000," + (NOW - 100) + ",1)");
        assertEquals("due", task.currentWord().key);
        // Once due is refreshed, recent, stamped NOW, is passed over and the new word comes next.
        task.refreshWord(task.currentWord());
        assertEquals("new", task.pickNextToReview().key);
        // After the new word is raised nothing is left to review, so the pick is null rather than
        // a word that is not yet due.
        task.raiseWord(task.currentWord());
        assertNull(task.pickNextToReview());
    }

    @Test
    public void reviewsKeepTheListOrderedByIntensity() throws Exception {
        // Words a to e start in intensity order. The three calls below move b, e and the added f,
        // and the saved order shows where each one lands.
        final Task task = Task.parseText(0, "v.1.0.1\na(0,0,0)\nb(1,0,0)\nc(1,0,0)\nd(200000," + NOW + ",1)\ne(300000," + NOW + ",1)");
        // A fresh Word built from the key alone acts on the list's b, so words are matched by key,
        // not by instance.
        task.refreshWord(new Word("b"));
        task.lowerWord(new Word("e", 300000, NOW, 1));
        task.addWord(new Word("f"));
        // Equal words hash alike, so sets and maps find them.
        assertEquals(new Word("b").hashCode(), new Word("b", 2, 0, 0).hashCode());
        // A failed write keeps the changes to save.
        task.save("/no/such/folder/book.txt");
        assertTrue(task.isDirty());
        assertEquals(Arrays.asList("a", "e", "c", "f", "b", "d"), order(task));
        // The save inside order writes a real file, which clears the dirty flag that the failed
        // save left set.
        assertFalse(task.isDirty());
    }

    @Test
    public void randomModePicksOnlyWordsNotSeenForAnHour() {
        // In mode 1 due, last seen exactly 3600 seconds ago, is picked, so an hour to the second
        // is enough.
        final Task task = Task.parseText(0, "v.1.0.1\nnew(1,0,0)\nrecent(100000," + NOW + ",1)\ndue(100000," + (NOW - 3600) + ",1)");
        task.setMode(1);
        assertEquals("due", task.currentWord().key);
        // Mode 2 is refused and mode 1 stays in force.
        task.setMode(2);
        assertEquals(1, task.getMode());

        // With only new and recent, mode 1 finds no word and currentWord is null.
        final Task none = Task.parseText(0, "v.1.0.1\nnew(1,0,0)\nrecent(100000," + NOW + ",1)");
        none.setMode(1);
        assertNull(none.currentWord());

        // From 2 days on, another word of the tail may come, but not one of the trailing 90-day words.
        final Task days = Task.parseText(0, "v.1.0.1\na(200000,0,1)\nb(200000,0,1)\nz(7776000,0,1)");
        days.setMode(1);
        assertNotEquals("z", days.currentWord().key);
        // From 90 days on, any word of the tail, never one before.
        final Task months = Task.parseText(0, "v.1.0.1\nrecent(100000," + NOW + ",1)\nx(7776000,0,1)\ny(7776000,0,1)");
        months.setMode(1);
        assertNotEquals("recent", months.currentWord().key);
    }

    @Test
    public void reviewStatsCountWordsByDay() {
        final ReviewStats stats = new ReviewStats(10);
        // update takes a word's old and new seconds and files each by seconds over 86400. A move
        // from day 0 to day 1 adds a known word, so the line opens with the count over the total
        // of 10.
        assertEquals("1/10 #1:1 ", stats.update(1, 90000).buffer.toString());
        // The same day leaves the line as it was.
        assertEquals("1/10 #1:1 ", stats.update(90000, 100000).buffer.toString());
        // A move between two nonzero days leaves the count alone, so the line lists only the two
        // days that changed.
        assertEquals("#1:0 #3:1 ", stats.update(100000, 3 * 86400).buffer.toString());
        stats.update(1, 5 * 86400);
        // Moving back to day 0 drops the count to 1, and day 3 is shown at 0.
        assertEquals("1/10 #3:0 ", stats.update(3 * 86400, 0).buffer.toString());
        // The summary is the count, two spaces, then only the days that still hold words; days 1
        // and 3 are empty and left out.
        assertEquals("1/10  #5:1 ", stats.summary());
    }
}
