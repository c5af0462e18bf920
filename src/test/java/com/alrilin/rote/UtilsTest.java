/*
 * Checks the display helpers against a Robolectric screen set by qualifiers, and checks the MD5
 * and hex helpers against fixed values.
 */
package com.alrilin.rote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alrilin.rote.model.util.HexUtil;
import com.alrilin.rote.model.util.Md5Util;
import com.alrilin.rote.storage.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    @Config(qualifiers = "w400dp-h600dp-hdpi")
    public void displayUtilsMeasureTheScreenAndConvertDp() {
        final Context context = RuntimeEnvironment.getApplication();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 400 dp at hdpi density 1.5 gives 600 pixels.
        assertEquals(600, DisplayUtils.getScreenWidth(context));
        // The height is compared with the display metrics themselves rather than a fixed number.
        assertEquals(metrics.heightPixels, DisplayUtils.getScreenHeight(context));
        // 1.5 dp at 1.5 density is 2.25 px, cut to 2.
        assertEquals(2, DisplayUtils.dpToPx(context, 1.5f));
        // 36 pixels is 24 dp at density 1.5.
        assertEquals(36, DisplayUtils.getStatusBarHeight(context));
    }

    @Test
    public void md5GivesLowercaseHex() {
        // The expected value is the standard MD5 test vector for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // Threads at once each get the right hash.
        assertTrue(IntStream.range(0, 100000).parallel().allMatch(i -> Md5Util.md5("abc").equals("900150983cd24fb0d6963f7d28e17f72")));
        // Each byte becomes two lowercase digits, and -1 prints as ff, so the sign of a byte never
        // shows in the text.
        assertEquals("3cff", HexUtil.toHex(new byte[]{0x3c, -1}));
    }
}
