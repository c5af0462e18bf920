/*
 * Swaps RxJava's computation scheduler for a TestScheduler, so the main screen's periodic tick
 * fires only when the test moves the clock. The test then checks that a tick picks a word again
 * once one is due.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TickerTest {

    @Test
    public void tickPicksAgainWhenNoWordWasDue() throws Exception {
        final TestScheduler clock = new TestScheduler();
        // This is set before launch so that the tick is scheduled on the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        final Activity main = Screens.launch();
        final Word first = TaskManager.currentTask().currentWord();
        // Eight remember clicks go through all eight words of the book, leaving none to show.
        for (int i = 0; i < 8; i++) {
            main.findViewById(R.id.remember).performClick();
        }
        Screens.idle();
        assertEquals(main.getString(R.string.no_word), Screens.text(main, R.id.word));

        // Moving the first word's last view 100 seconds back makes it pickable again without real
        // waiting.
        first.lastViewTime -= 100;
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals(main.getString(R.string.no_word), Screens.text(main, R.id.word));
        // There is no pick at 29 seconds and one at 30, so the first tick comes 30 seconds after
        // scheduling.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals(first.key, Screens.text(main, R.id.word));
    }
}
