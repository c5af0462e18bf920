/*
 * Detail screen for the word passed in the intent. It shows that word at once and shows it again
 * when the phonetic fetcher returns its copy. It also offers adding the word to a book built from
 * one fixed task config. Collins HTML is loaded into the WebView only when the shown word has
 * some. The fetch subscription lasts until onDestroy.
 */
package com.alrilin.rote.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alrilin.rote.R;
import com.alrilin.rote.model.Task;
import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.storage.Navigator;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One word with what the word API adds to it: meanings, phonetics, pronunciation and Collins.
 */
public class WordDetailActivity extends BaseAdActivity implements View.OnClickListener {
    private Word word;
    private Task wordBook;
    private Button addView;
    private Subscription fetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        word = (Word) getIntent().getSerializableExtra(Navigator.KEY_WORD_INFO);
        addView = (Button) findViewById(R.id.add_word);
        for (int id : new int[]{R.id.add_word, R.id.play_en, R.id.play_am}) {
            findViewById(id).setOnClickListener(this);
        }
        // Book 7 is 我的生词本.
        wordBook = TaskManager.buildTask(TaskManager.taskConfigs.get(7));
        showWord(word);
        // showAddState queries wordBook, so it must run after wordBook is assigned.
        showAddState();
        // The fetched copy replaces the intent word on screen, including the Collins pane.
        // Failures go to the shared error handler.
        fetch = TaskManager.getPhoneticFetcher().fetchWord(word).subscribe(new Action1<Word>() {
            @Override
            public void call(Word fetched) {
                showWord(fetched);
            }
        }, TaskManager.errorHandler);
    }

    /**
     * Extends the base view fill with the Collins pane. It runs for both the intent word and the
     * fetched copy.
     */
    @Override
    protected void showWord(Word word) {
        super.showWord(word);
        final String html = word.getCollinsHtml();
        // With no HTML the WebView is left untouched, so a page loaded earlier stays visible.
        if (html != null) {
            ((WebView) findViewById(R.id.collins)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void showAddState() {
        // Disabling the button once the word is in the book stops this screen from adding it
        // twice.
        final boolean added = wordBook.containsWord(word);
        addView.setEnabled(!added);
        addView.setText(added ? R.string.word_added : R.string.add_word);
    }

    @Override
    protected void onDestroy() {
        fetch.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_word:
                // Only the key is copied into a new Word, so fields filled in by the fetch are not
                // stored in the book.
                wordBook.addWord(new Word(word.key));
                showAddState();
                break;
            case R.id.play_en:
                TaskManager.getSoundPlayer().playWord(word, "en");
                break;
            case R.id.play_am:
                TaskManager.getSoundPlayer().playWord(word, "am");
                break;
        }
    }
}
