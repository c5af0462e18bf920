/*
 * Calls the app's installed default uncaught-exception handler directly and follows the activities
 * it starts. The crash screen must show a trace that begins with the exception's line, and its
 * back button must finish it and open main. openMain must also work from the application context.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alrilin.rote.storage.Navigator;
import com.alrilin.rote.ui.BugActivity;
import com.alrilin.rote.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    @Test
    public void crashOpensTheBugScreenWhichLeadsBackToMain() throws Exception {
        // Invoking the handler directly reaches the crash path without throwing on the test
        // thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final Activity bug = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(bug instanceof BugActivity);
        assertTrue(Screens.text(bug, R.id.stack_trace).startsWith("java.lang.IllegalStateException: boom"));

        bug.findViewById(R.id.back_main).performClick();
        assertTrue(bug.isFinishing());
        final Activity main = Screens.next(bug);
        assertTrue(main instanceof MainActivity);
        // abate is the word main shows at launch, so main opened in its usual state.
        assertEquals("abate", Screens.text(main, R.id.word));
        // From outside a screen too.
        Navigator.openMain(RuntimeEnvironment.getApplication());
        assertTrue(Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) instanceof MainActivity);
    }
}
