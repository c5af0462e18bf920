/*
 * Main screen: wires the book spinner, the mode radio group, the stats line and the current word
 * to TaskManager's observables, and routes each button to the current task. Selecting a spinner
 * item switches task by position. Task, mode and stats emissions update their views directly,
 * while word emissions are moved to the main thread before showWord. A ticker exists only between
 * onStart and onStop and refills an empty word slot. The model subscriptions last until onDestroy.
 */
package com.alrilin.rote.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrilin.rote.R;
import com.alrilin.rote.model.ReviewStats;
import com.alrilin.rote.model.Task;
import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.storage.Navigator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The book, the review mode, the stats line and the current word with its review buttons. Task
 * changes come on the main thread, so only the words are observed through it.
 */
public class MainActivity extends BaseAdActivity implements View.OnClickListener {
    /**
     * Holds the four model subscriptions made in onCreate so that onDestroy can drop them in one
     * call.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Recreated in every onStart and unsubscribed in every onStop, so no ticks arrive while the
     * screen is hidden.
     */
    private Subscription ticker;
    private Spinner bookView;
    private RadioGroup modeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bookView = (Spinner) findViewById(R.id.book);
        modeView = (RadioGroup) findViewById(R.id.mode);
        final TextView statsView = (TextView) findViewById(R.id.stats);
        for (int id : new int[]{R.id.word, R.id.know, R.id.remember, R.id.forget, R.id.play_en, R.id.play_am, R.id.stat, R.id.mode_order, R.id.mode_random}) {
            findViewById(id).setOnClickListener(this);
        }

        // Index i of taskNames is task id i.
        bookView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, TaskManager.taskNames()));
        bookView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is passed as the task id, which relies on the index rule
                // above.
                TaskManager.switchTask(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        subscriptions.add(TaskManager.observeTasks().subscribe(new Action1<Task>() {
            @Override
            public void call(Task task) {
                // Keeps the spinner in step with a task chosen elsewhere. taskId must be a valid
                // adapter position.
                bookView.setSelection(task.taskId);
            }
        }));
        subscriptions.add(TaskManager.observeMode().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer mode) {
                // Mode 1 checks random, and any other value checks order. These are the same codes
                // that onClick passes to setMode.
                modeView.check(mode == 1 ? R.id.mode_random : R.id.mode_order);
            }
        }));
        subscriptions.add(TaskManager.observeStats().subscribe(new Action1<ReviewStats>() {
            @Override
            public void call(ReviewStats stats) {
                statsView.setText(stats.summary());
            }
        }));
        // Unlike the other streams, words may be emitted off the main thread, hence observeOn. The
        // error action sends failures to the shared handler. Without an error action, RxJava would
        // throw OnErrorNotImplementedException.
        subscriptions.add(TaskManager.observeWords().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Word>() {
            @Override
            public void call(Word word) {
                showWord(word);
            }
        }, TaskManager.errorHandler));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A word may fall due while none is shown: each tick picks again.
        ticker = TaskManager.createTicker().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // Only an empty slot is refilled, so a tick never replaces a word the user is
                // looking at.
                if (TaskManager.currentTask().currentWord() == null) {
                    TaskManager.currentTask().pickNextWord();
                }
            }
        }, TaskManager.errorHandler);
    }

    @Override
    protected void onStop() {
        // ticker is assigned in onStart, which always runs before onStop, so it is set here.
        ticker.unsubscribe();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops model emissions from reaching this activity's views once it is destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The task and word are read once per click. word is null when nothing is shown, and each
        // case passes it on as is.
        final Task task = TaskManager.currentTask();
        final Word word = task.currentWord();
        switch (v.getId()) {
            case R.id.word:
                Navigator.openWordDetail(this, word);
                break;
            case R.id.know:
                // Each grading button changes the shown word (raise, refresh or lower) before
                // picking the next one. Reversing the two calls would grade the newly picked word
                // instead.
                task.raiseWord(word);
                task.pickNextWord();
                break;
            case R.id.remember:
                task.refreshWord(word);
                task.pickNextWord();
                break;
            case R.id.forget:
                task.lowerWord(word);
                task.pickNextWord();
                break;
            case R.id.play_en:
                // The second argument selects which of the word's two pronunciations plays,
                // matching the button pressed.
                TaskManager.getSoundPlayer().playWord(word, "en");
                break;
            case R.id.play_am:
                TaskManager.getSoundPlayer().playWord(word, "am");
                break;
            case R.id.stat:
                Navigator.openStat(this);
                break;
            case R.id.mode_order:
                // 0 is order and 1 is random, the codes the mode observer maps back to radio
                // buttons.
                task.setMode(0);
                break;
            case R.id.mode_random:
                task.setMode(1);
                break;
        }
    }
}
