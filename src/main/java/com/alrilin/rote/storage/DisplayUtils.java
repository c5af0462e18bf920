/*
 * Static helpers for screen metrics. Width and height are read from the default display once and
 * cached, dp values are converted with the current metrics, and the status bar height is looked up
 * by reflection.
 */
package com.alrilin.rote.storage;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtils {
    protected static final String TAG = DisplayUtils.class.getName();
    /**
     * 0 means not yet read. These values are never refreshed, so a rotated screen keeps the first
     * reading.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int getScreenWidth(Context context) {
        if (screenWidth != 0) return screenWidth;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * The cast truncates toward zero. Example: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4
     * px from 4.5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight != 0) return screenHeight;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * Reads the status_bar_height resource id from the internal dimen class and resolves it to
     * pixels. Any exception is logged and -1 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
