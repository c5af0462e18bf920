package com.alrilin.rote.ui;

import android.app.Activity;
import android.widget.TextView;

import com.alrilin.rote.R;
import com.alrilin.rote.model.bean.Word;

/**
 * The base of the app's screens. The ad it is named for is an ad network's, which is not rebuilt
 * here: this is a plain Activity.
 */
public class BaseAdActivity extends Activity {

    /**
     * Fills the word_info views: key, phonetics and meanings, or the no-word line for null.
     */
    protected void showWord(Word word) {
        ((TextView) findViewById(R.id.word)).setText(word == null ? getString(R.string.no_word) : word.key);
        ((TextView) findViewById(R.id.phonetics)).setText(word == null ? "" : word.getEnPhonetic() + "  " + word.getAmPhonetic());
        ((TextView) findViewById(R.id.meanings)).setText(word == null ? "" : word.getMeaningsText());
    }
}
