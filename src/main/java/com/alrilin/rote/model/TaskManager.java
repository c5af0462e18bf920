/*
 * Static hub that holds the current word book in a BehaviorSubject, together with the services
 * shared around it. init stores the context, opens the asset dictionary and switches to the book
 * saved in preferences, book 4 by default. switchTask saves the outgoing book if it is dirty, then
 * builds and publishes the new one. The observe methods use switchMap so subscribers follow
 * whichever book is current. Book 7 stays cached for the life of the process, and saveCurrentTask
 * writes both the current and the cached book when dirty.
 */
package com.alrilin.rote.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.data.AssetDictionary;
import com.alrilin.rote.model.data.OnlineDictionary;
import com.alrilin.rote.model.data.WordLookup;
import com.alrilin.rote.model.net.WordApiClient;
import com.alrilin.rote.model.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class TaskManager {
    /**
     * Created on the first createTicker call and then shared. Each subscription still runs its own
     * PeriodicTimer.
     */
    private static Observable<Long> tickObservable;

    /**
     * Book configs keyed 0 to 7. The key is the taskId used by Task and for finding each book's
     * dirPath.
     */
    public final static SparseArray<WordBookType> taskConfigs = new SparseArray<>();

    static {
        TaskManager.taskConfigs.append(0, new WordBookType(0));
        TaskManager.taskConfigs.append(1, new WordBookType(1));
        TaskManager.taskConfigs.append(2, new WordBookType(2));
        TaskManager.taskConfigs.append(3, new WordBookType(3));
        TaskManager.taskConfigs.append(4, new WordBookType(4));
        TaskManager.taskConfigs.append(5, new WordBookType(5));
        TaskManager.taskConfigs.append(6, new WordBookType(6));
        TaskManager.taskConfigs.append(7, new WordBookType(7));
    }
    /**
     * Book 7 once built. buildTask reuses it, and saveCurrentTask saves it even when another book
     * is current.
     */
    private static Task cachedTask;
    private static WordLookup dictionary;
    private static Context appContext;
    private static BehaviorSubject<Task> taskSubject;

    private static OnlineDictionary phoneticFetcher;
    private static SoundPlayer soundPlayer;
    private static WordApiClient apiClient;

    /**
     * Tries the cached book 7 first, then the saved file at dirPath, then the bundled asset at
     * listPath, and otherwise builds an empty 1.0.0 book. Returns null for a null config or when
     * the asset cannot be opened.
     */
    public static Task buildTask(WordBookType config) {
        if (config == null) return null;

        Task target = null;
        // Task 7 is kept in memory once loaded
        if (config.level == 7 && cachedTask != null) {
            target = cachedTask;
        } else {
            target = Task.loadFile(config.level, new File(config.dirPath));

            if (target == null) {
                if (!TextUtils.isEmpty(config.listPath)) {
                    try {
                        target = Task.parseReader(config.level, new BufferedReader(new InputStreamReader(appContext.getAssets().open(config.listPath))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    target = Task.parseText(config.level, "");
                }
            }

            if (target != null) {
                if (config.level == 7) {
                    cachedTask = target;
                }
            }
        }
        return target;

    }


    /**
     * Null until the first switchTask builds a book.
     */
    public static Task currentTask() {
        return taskSubject.getValue();
    }

    /**
     * Switching to the book already current does nothing. If the build fails, the old book stays
     * published and the preference is unchanged, although the old book has already been saved.
     */
    public static void switchTask(int taskLevel) {
        final Task current = currentTask();
        if (current != null && current.taskId == taskLevel) return;
        if (current != null) {
            if (current.isDirty()) {
                current.save(taskConfigs.get(current.taskId).dirPath);
            }
        }
        final Task task = buildTask(taskConfigs.get(taskLevel));
        if (task != null) {
            taskSubject.onNext(task);
            PrefsUtil.put("current_task", taskLevel);
        }
    }

    /**
     * Must run before the other methods, because buildTask reads appContext through switchTask. If
     * the dictionary fails to open, getDictionary returns null.
     */
    public static void init(Context context) {
        appContext = context;
        try {
            dictionary = new AssetDictionary(context, "ec");
        } catch (IOException e) {
            e.printStackTrace();
        }
        switchTask((Integer) PrefsUtil.get("current_task", 4));
    }

    /**
     * Labels come out in key order 0 to 7, because SparseArray keeps its keys sorted.
     */
    public static String[] taskNames() {
        final String[] result = new String[taskConfigs.size()];
        for (int i = 0; i < taskConfigs.size(); i++) {
            result[i] = taskConfigs.valueAt(i).label;
        }
        return result;
    }

    /**
     * Used as the error callback for subscriptions. handleError is empty, so every error is
     * dropped silently.
     */
    public static final Action1<Throwable> errorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable t) {
            handleError(t);
        }

        public void handleError(Throwable throwable) {
        }
    };

    /**
     * switchMap drops the previous book's stream when a new book is published and emits nothing
     * until the first book arrives. observeWords and observeMode behave the same way.
     */
    public static Observable<ReviewStats> observeStats() {
        return taskSubject.switchMap(new Func1<Task, Observable<ReviewStats>>() {
            @Override
            public Observable<ReviewStats> call(Task task) {
                return task.observeStats();
            }
        });
    }

    public static Observable<Task> observeTasks() {
        return taskSubject.asObservable();
    }

    /**
     * Ticks arrive on the computation scheduler, so any UI work must be moved to the main thread
     * by the subscriber.
     */
    public static Observable<Long> createTicker() {
        if (tickObservable == null)
            tickObservable = Observable.create(new PeriodicTimer(30L, 60L, 30L, TimeUnit.SECONDS, Schedulers.computation()));
        return tickObservable.asObservable();
    }

    public static Observable<Word> observeWords() {
        return taskSubject.switchMap(new Func1<Task, Observable<Word>>() {
            @Override
            public Observable<Word> call(Task task) {
                return task.observeWords();
            }
        });
    }

    public static Observable<Integer> observeMode() {
        return taskSubject.switchMap(new Func1<Task, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Task task) {
                return task.observeMode();
            }
        });
    }


    public static WordLookup getDictionary() {
        return dictionary;
    }

    /**
     * This and the two getters below create their object on first use and reuse it afterwards.
     */
    public static OnlineDictionary getPhoneticFetcher() {
        if (phoneticFetcher == null) {
            phoneticFetcher = new OnlineDictionary();
        }
        return phoneticFetcher;
    }

    public static WordApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new WordApiClient();
        }
        return apiClient;
    }

    public static SoundPlayer getSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        return soundPlayer;
    }

    /**
     * Called when the app goes to the background, and it needs a current book, which init
     * provides.
     */
    public static void saveCurrentTask() {
        final Task current = currentTask();
        if (current.isDirty()) {
            current.save(taskConfigs.get(current.taskId).dirPath);
        }
        // When book 7 is current, it is the same object. A successful first save has already
        // cleared dirty, so it is not written twice.
        if (cachedTask != null && cachedTask.isDirty()) {
            cachedTask.save(taskConfigs.get(cachedTask.taskId).dirPath);
        }
    }


    static {
        // Static blocks run in source order before any static method, so taskSubject is set before
        // any method uses it.
        taskSubject = BehaviorSubject.create();
    }
}
