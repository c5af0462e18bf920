/*
 * Opens the app's screens. Each public method names one activity, and a Bundle is always attached,
 * empty when none is given. Word details carry the word as a serializable extra under
 * KEY_WORD_INFO.
 */
package com.alrilin.rote.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.ui.BaseAdActivity;
import com.alrilin.rote.ui.MainActivity;
import com.alrilin.rote.ui.StatActivity;
import com.alrilin.rote.ui.WordDetailActivity;

public class Navigator {
    /**
     * The extra key the word-detail screen reads the word from.
     */
    public static String KEY_WORD_INFO = "word_inf";

    public static void openStat(Context context) {
        startScreen(context, StatActivity.class, null);
    }

    /**
     * A null word opens nothing.
     */
    public static void openWordDetail(Context context, Word word) {
        if(word != null) {
            Bundle b = new Bundle();
            b.putSerializable(KEY_WORD_INFO, word);
            startScreen(context, WordDetailActivity.class, b);
        }
    }

    private static void startScreen(Context context, Class<? extends BaseAdActivity> clazz, Bundle arguments) {
        startScreenWithOptions(context, clazz, arguments, false, 0);
    }

    /**
     * A null context is ignored. With forResult set, the context must be an Activity because it is
     * cast, and every caller here passes false.
     */
    private static void startScreenWithOptions(Context context, Class<? extends BaseAdActivity> clazz, Bundle arguments, boolean forResult, int requestCode) {
        if (context != null) {
            if (arguments == null) {
                arguments = new Bundle();
            }
            final Intent intent = new Intent(context, clazz);
            intent.putExtras(arguments);
            // Only MainActivity gets FLAG_ACTIVITY_CLEAR_TASK, which needs FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any flags set earlier.
            if (clazz == MainActivity.class) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (forResult) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

    }

    /**
     * Opens the main screen in a fresh task, clearing every activity beneath it.
     */
    public static void openMain(Context context) {
        startScreen(context, MainActivity.class, null);
    }

}
