/*
 * Statistics screen for the current task: the summary text from the first stats emission, then one
 * line per day group built from groupWordsByDay.
 */
package com.alrilin.rote.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.TextView;

import com.alrilin.rote.R;
import com.alrilin.rote.model.ReviewStats;
import com.alrilin.rote.model.Task;
import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.Word;

import java.util.List;

import rx.functions.Action1;

/**
 * The current book's summary, then a line a day: the day key, the count and the words.
 */
public class StatActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stat);
        final Task task = TaskManager.currentTask();
        // first() takes only the current value and completes, so the summary does not follow later
        // changes.
        task.observeStats().first().subscribe(new Action1<ReviewStats>() {
            @Override
            public void call(ReviewStats stats) {
                ((TextView) findViewById(R.id.summary)).setText(stats.summary());
            }
        });
        final SparseArray<List<Word>> days = task.groupWordsByDay();
        final StringBuilder builder = new StringBuilder();
        // SparseArray iterates keys in ascending order, so the lines come out sorted by day key.
        for (int i = 0; i < days.size(); i++) {
            // For day 0 holding abate and aberrant, this line becomes "#0:2  abate aberrant". It
            // has two spaces because one follows the count and another precedes each word.
            builder.append('#').append(days.keyAt(i)).append(':').append(days.valueAt(i).size()).append(' ');
            for (Word w : days.valueAt(i)) {
                builder.append(' ').append(w.key);
            }
            builder.append('\n');
        }
        ((TextView) findViewById(R.id.days)).setText(builder);
    }
}
